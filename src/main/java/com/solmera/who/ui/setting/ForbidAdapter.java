/*
 * Binds the shielded-session rows. It reads the fragment's forbidMessages list directly, so
 * changes to that list show after notifyDataSetChanged. Each row's forbid icon opens the unshield
 * dialog for that row's message.
 */
package com.solmera.who.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.util.DateUtil;
import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.ForbidMessageModel.ForbidMessage;

class ForbidAdapter extends BaseAdapter {
	final ForbidListFragment fragment;
	/**
	 * Scratch reference to the holder of the row being bound; every getView call reassigns it.
	 */
	private ForbidViewHolder holder;

	ForbidAdapter(ForbidListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.forbidMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public ForbidMessage getMessage(int position) {
		return fragment.forbidMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id shifts when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		// A null convertView means a new row: it is inflated and its child views are cached in a
		// holder stored as the tag. Recycled rows reuse that tag instead of looking the views up
		// again.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.forbid_message_item, null);
			holder = new ForbidViewHolder();
			holder.nameView = (TextView) arg1.findViewById(R.id.tex_name);
			holder.contentView = (TextView) arg1
					.findViewById(R.id.tex_content);
			holder.timeView = (TextView) arg1.findViewById(R.id.tex_time);
			holder.iconView = (AsyncImageView) arg1
					.findViewById(R.id.img_icon);
			holder.forbidImage = (ImageView) arg1
					.findViewById(R.id.img_forbid);
			arg1.setTag(holder);
		} else {
			holder = (ForbidViewHolder) arg1.getTag();
		}
		final ForbidMessage message = getMessage(position);
		holder.nameView.setText(message.title);
		holder.contentView.setText(message.reason);
		// The message time is in seconds. Multiplying by 1000L converts it to milliseconds in long
		// arithmetic, so 1500 becomes 1500000.
		holder.timeView.setText(DateUtil
				.formatMessageTime(message.time * 1000L));
		holder.iconView.setUrl(ApiUrls.getInstance(fragment.getActivity())
				.getFaceUrl(message.pic));
		// A fresh listener on each bind ties a recycled row's icon to the message it now shows,
		// not the one it first held.
		holder.forbidImage.setOnClickListener(new ForbidClickListener(this, message));
		return arg1;
	}
}
