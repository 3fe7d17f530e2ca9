/*
 * Renders one incoming text message row and carries its message and session through a Parcel.
 * inflateItemView builds or reuses the row, binds the display text and the avatar, and registers
 * this item as the click and long-click listener. Tapping the avatar opens the sender's detail
 * screen. A long press on the text asks ChatAc for a copy/delete menu. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.solmera.who.ui.chat.item;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.R;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;

public class ChatFromMessageItem extends BaseMultiItem implements Parcelable, OnClickListener, OnLongClickListener, HasMessage {
	private ChatFromViewHolder viewHolder;
	private SessionInfo session;
	private MessageInfo message;
	
	public ChatFromMessageItem(MessageInfo message,SessionInfo session){
		this.message = message;
		this.session = session;
	}
	
	@Override
	public int getItemType() {
		// Type code 1; the other items here return 0, 3, 4, 6 and 7.
		return 1;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflaer, View convertView) {
		// A new view is inflated and its children are cached in a ChatFromViewHolder set as its
		// tag. A recycled view reuses that tag, so the cast relies on convertView coming from this
		// same layout.
		if (convertView == null) {
			convertView = inflaer.inflate(R.layout.chat_from_item, null);
			viewHolder = new ChatFromViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.content = (TextView)convertView.findViewById(R.id.content);
			viewHolder.userImage = (AsyncImageView) convertView.findViewById(R.id.user_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatFromViewHolder) convertView.getTag();
		}
		viewHolder.content.setText(message.getMessage().getDisplayText(context));
		// The avatar image and its tap handler are bound only for one-to-one sessions; group
		// sessions skip both.
		if(!session.isGroup){
			viewHolder.userImage.setOnClickListener(this);
			
			// When the session was created by its owner and from is not 2, a fixed local drawable
			// replaces the sender's icon URL.
			if(session.isOwnerCreate() && session.from != 2){
				viewHolder.userImage.setImageResource(R.drawable.session_create_other_icon);
			}else{
				viewHolder.userImage.setUrl(message.getIcon(context));
			}
		}
		viewHolder.content.setOnLongClickListener(this);

		return convertView;
	}

	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Session is written first, then message; the Parcel constructor reads them in the same
		// order, so both must change together.
		dest.writeParcelable(session, flags);
		dest.writeParcelable(message, flags);
	}
	
	@Override
	public void onClick(View v) {
		DetailInfoBaseAc.launch(v.getContext(),message.getUserId());
	}

	@Override
	public MessageInfo getMessage() {
		return message;
	}
	
	public static final Parcelable.Creator<ChatFromMessageItem> CREATOR = new ChatFromMessageItemCreator();

	@Override
	public boolean onLongClick(View v) {
		Context context = v.getContext();
		if(context instanceof ChatAc){
			((ChatAc) context).showCopyDeleteMenu(this);
		}
		// Returning true consumes the long press even when the context is not a ChatAc and no menu
		// is shown.
		return true;
	}
	
	public ChatFromMessageItem(Parcel source) {
		session = (SessionInfo)source.readParcelable(SessionInfo.class.getClassLoader());
		message = (MessageInfo) source.readParcelable(MessageInfo.class.getClassLoader());
	}

}
