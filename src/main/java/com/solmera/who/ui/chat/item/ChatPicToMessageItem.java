/*
 * Renders one outgoing picture message row, including its send status, and reacts to taps on it.
 * inflateItemView binds a picture URL sized 250, the avatar and a view size derived from the
 * stored dimensions. It then shows a progress bar or a failure icon according to message.state.
 * Tapping the failure icon passes the message and this item to ChatAc.confirmResend. setState
 * writes a new state into the MessageInfo, and the next bind shows it. Tapping the picture opens
 * PreviewActivity, and a long press asks ChatAc for a delete menu.
 */
package com.solmera.who.ui.chat.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.framework.widget.ForegroundAsyncImageView;
import com.solmera.framework.widget.LayoutDrawableListener;
import com.solmera.framework.widget.adapter.BaseMultiItem;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.ui.photo.PreviewActivity;
import com.solmera.who.util.BitmapUtils;

public class ChatPicToMessageItem extends BaseMultiItem implements Parcelable, OnClickListener, OnLongClickListener, LayoutDrawableListener, HasMessage, StateSettable {
	private ChatPicToViewHolder viewHolder;
	private SessionInfo session;
	private MessageInfo message;
	
	
	public ChatPicToMessageItem(MessageInfo message,SessionInfo session){
		this.message = message;
		this.session = session;
	}
	
	@Override
	public int getItemType() {
		// Type code 6, distinct from the incoming picture item's 7.
		return 6;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflaer, View convertView) {
		// The sending progress bar and failure icon are cached with the other views when the row
		// is first built; recycled rows get them back from the tag.
		if (convertView == null) {
			convertView = inflaer.inflate(R.layout.chat_pic_to_item, null);
			viewHolder = new ChatPicToViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.content = (ForegroundAsyncImageView) convertView.findViewById(R.id.content);
			viewHolder.content.setLayoutDrawableListener(this);
			viewHolder.userImage = (AsyncImageView) convertView.findViewById(R.id.user_image);
			viewHolder.sendFailIcon = (ImageView) convertView.findViewById(R.id.img_send_fail);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_sending);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatPicToViewHolder) convertView.getTag();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		MessageInfo.PicMessage picMessage = message.getPicMessage();
		String picUrl = ApiUrls.getInstance(context).getSizedPicUrl(picMessage.src, 250);
		viewHolder.content.setUrl(picUrl);

		viewHolder.userImage.setUrl(message.getIcon(context));
		ViewGroup.LayoutParams layoutParams = viewHolder.content.getLayoutParams();
		// Same sizing as the incoming picture item: with density 3.0 and a scaled result of {200,
		// 100}, the width becomes 300 px and the height 150 px.
		float[] dsize = BitmapUtils.computeScaledSize(picMessage.height, picMessage.width, 250);
		layoutParams.height = (int) (density*dsize[1]/2);
		layoutParams.width = (int) (density*dsize[0]/2);
		viewHolder.content.setOnClickListener(this);
		viewHolder.content.setOnLongClickListener(this);
		// 0: waiting, 1: sending, 2: send failed
		switch (message.state) {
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
		// Any other state changes neither indicator, so a recycled row keeps the visibility it had
		// before.
		default:
			break;
		}

		// The failure icon gets the listener in every state; while it is GONE it receives no taps.
		viewHolder.sendFailIcon.setOnClickListener(this);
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
		Intent intent;
		switch (v.getId()) {
		case R.id.user_image:
			DetailInfoBaseAc.launch(v.getContext(),message.getUserId());
			break;
		case R.id.content:
			intent = new Intent(v.getContext(), PreviewActivity.class);
			intent.putExtra("message_id", message.localId);
			intent.putExtra("session_id", message.sess_id);
			intent.putExtra("action", 1);
			v.getContext().startActivity(intent);
			break;
		case R.id.img_send_fail:
			// This cast is unchecked, unlike in onLongClick, so this branch needs the view's
			// context to be a ChatAc.
			ChatAc activity = (ChatAc) v.getContext();
			activity.confirmResend(message, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void applyDrawable(LayerDrawable layerDrawable, Context context) {
		// The drawable layers are left as they are.
	}

	

	@Override
	public MessageInfo getMessage() {
		return message;
	}
	
	public static final Parcelable.Creator<ChatPicToMessageItem> CREATOR = new ChatPicToMessageItemCreator();

	@Override
	public boolean onLongClick(View v) {
		Context context = v.getContext();
		if(context instanceof ChatAc){
			((ChatAc) context).showDeleteMenu(this);
		}
		// Returning true consumes the long press whether or not the context is a ChatAc.
		return true;
	}
	
	public ChatPicToMessageItem(Parcel source) {
		session = (SessionInfo)source.readParcelable(SessionInfo.class.getClassLoader());
		message = (MessageInfo) source.readParcelable(MessageInfo.class.getClassLoader());
	}

	@Override
	public void setState(int state) {
		message.state = state;
	}
}
