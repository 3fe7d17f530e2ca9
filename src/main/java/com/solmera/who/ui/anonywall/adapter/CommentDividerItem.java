/*
 * Supplies a list row of item type 3 that shows one label. It binds that label into either a
 * recycled view or a freshly inflated divider layout.
 */
package com.solmera.who.ui.anonywall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;

public class CommentDividerItem extends com.solmera.framework.widget.adapter.BaseMultiItem {
	/**
	 * A string resource id, not literal text, so it goes through TextView.setText(int).
	 */
	private int text;

	@Override
	public int getItemType() {
		return 3;
	}

	public CommentDividerItem(int text) {
		super();
		this.text = text;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflater, View convertView) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_dynamic_comment_divider, null);
		}
		((TextView)convertView.findViewById(R.id.tex_text)).setText(text);
		return convertView;
	}

	/**
	 * @return the text
	 */
	public int getText() {
		return text;
	}

}
