/*
 * Renders a time separator row showing a stored timestamp formatted by DateUtil.formatMessageTime.
 */
package com.solmera.who.ui.chat.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmera.framework.util.DateUtil;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.R;

public class TimeMessageItem extends BaseMultiItem {
	private TimeViewHolder viewHolder;
	private long time;
	
	public TimeMessageItem(long time){
		this.time = time;
		
	}

	@Override
	public int getItemType() {
		// Type code 4.
		return 4;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflaer, View convertView) {
		// A new view caches its text view in a TimeViewHolder tag; a recycled view reuses it, so
		// only the text is rebound.
		if(convertView == null) {
			convertView = inflaer.inflate(R.layout.chat_time_item, null);
			viewHolder = new TimeViewHolder();
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.tex_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TimeViewHolder) convertView.getTag();
		}
		// The stored time is passed unchanged, so its unit must be the one formatMessageTime
		// expects.
		viewHolder.timeText.setText(DateUtil.formatMessageTime(time));

		return convertView;
	}

}
