/*
 * Renders a notice row whose text depends on the message's msg_type: type 9 shows a check prompt
 * and type 100 shows the message's own display text.
 */
package com.solmera.who.ui.chat.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.R;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.ui.WelcomeAc;

public class CheckFromMessageItem extends BaseMultiItem {
	private MessageInfo message;
	
	public CheckFromMessageItem(MessageInfo message){
		this.message = message;
		
	}
	
	@Override
	public int getItemType() {
		return 3;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflaer, View convertView) {
		// A new view is inflated on every call and convertView is ignored, so no holder is cached.
		convertView = inflaer.inflate(R.layout.chat_from_check_item, null);
		TextView tex_content = (TextView) convertView.findViewById(R.id.tex_content);
		switch (message.msg_type) {
		case 9:
			// Uses the text from WelcomeAc.clientTxt when it is present and falls back to the
			// check_from_other string resource when clientTxt is null.
			tex_content.setText(WelcomeAc.clientTxt == null ? context.getString(R.string.check_from_other) : WelcomeAc.clientTxt.check_from_other);
			break;
		case 100:
			tex_content.setText(message.getMessage().getDisplayText(context));
			break;
		
		// Other types leave tex_content with whatever text the layout defines.
		default:
			break;
		}
		return convertView;
	}

}
