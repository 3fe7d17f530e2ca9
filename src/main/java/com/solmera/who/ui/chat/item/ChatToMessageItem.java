/*
 * Renders one outgoing text message row with its send status. inflateItemView binds the display
 * text and avatar, shows the progress bar for state 1 or the failure icon for state 2, and hides
 * both for state 0. Tapping the failure icon hands the message and this item to
 * ChatAc.confirmResend, and tapping the avatar opens the sender's detail screen. A long press on
 * the text asks ChatAc for a copy/delete menu. setState writes a new state into the same
 * MessageInfo for the next bind.
 */
package com.solmera.who.ui.chat.item;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.R;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;

public class ChatToMessageItem extends BaseMultiItem implements Parcelable, OnClickListener, OnLongClickListener, HasMessage, StateSettable {
	private ChatToViewHolder viewHolder;
	private SessionInfo session;
	private MessageInfo message;
	
	
	public ChatToMessageItem(MessageInfo message,SessionInfo session){
		this.message = message;
		this.session = session;
	}

	@Override
	public int getItemType() {
		// Type code 0, distinct from the incoming text item's 1.
		return 0;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflaer, View convertView) {
		// A new view gets a ChatToViewHolder as its tag, and a recycled view reuses it. The cast
		// relies on the recycled view coming from chat_to_item.
		if (convertView == null) {
			convertView = inflaer.inflate(R.layout.chat_to_item, null);
			viewHolder = new ChatToViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.content = (TextView)convertView.findViewById(R.id.content);
			viewHolder.userImage = (AsyncImageView) convertView.findViewById(R.id.user_image);
			viewHolder.sendFailIcon = (ImageView) convertView.findViewById(R.id.img_send_fail);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_sending);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatToViewHolder) convertView.getTag();
		}
		viewHolder.content.setText(message.getMessage().getDisplayText(context));
		// 0: waiting, 1: sending, 2: send failed
		switch (message.state){
			case 0:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.sendFailIcon.setVisibility(View.GONE);
				break;
			case 1:
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.sendFailIcon.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.sendFailIcon.setVisibility(View.VISIBLE);
				break;
			// Other states change neither indicator, leaving whatever a recycled row showed
			// before.
			default:
				break;
		}
		viewHolder.content.setOnLongClickListener(this);
		// The failure icon always gets the listener; it only receives taps while it is visible.
		viewHolder.sendFailIcon.setOnClickListener(this);
		viewHolder.userImage.setUrl(message.getIcon(context));
		viewHolder.userImage.setOnClickListener(this);
		return convertView;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Session is written first, then message, matching the read order in the Parcel
		// constructor.
		dest.writeParcelable(session, flags);
		dest.writeParcelable(message, flags);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_image:
			
			DetailInfoBaseAc.launch(v.getContext(),message.getUserId());
			break;
		case R.id.img_send_fail:
			// Unchecked cast, so this branch needs the view's context to be a ChatAc.
			ChatAc activity = (ChatAc) v.getContext();
			activity.confirmResend(message, this);
			break;
		default:
			break;
		}
	}

	

	@Override
	public MessageInfo getMessage() {
		return message;
	}
	
	public static final Parcelable.Creator<ChatToMessageItem> CREATOR = new ChatToMessageItemCreator();

	@Override
	public boolean onLongClick(View v) {
		Context context = v.getContext();
		if(context instanceof ChatAc){
			((ChatAc) context).showCopyDeleteMenu(this);
		}
		// Returning true consumes the long press even when no copy/delete menu is shown.
		return true;
	}
	
	public ChatToMessageItem(Parcel source) {
		session = (SessionInfo)source.readParcelable(SessionInfo.class.getClassLoader());
		message = (MessageInfo) source.readParcelable(MessageInfo.class.getClassLoader());
	}

	@Override
	public void setState(int state) {
		message.state = state;
	}

}
