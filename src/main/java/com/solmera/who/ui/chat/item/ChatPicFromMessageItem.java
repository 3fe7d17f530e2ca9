/*
 * Renders one incoming picture message row and reacts to taps on it. inflateItemView asks ApiUrls
 * for a picture URL sized 250 and sizes the image view from the picture's stored height and width
 * through BitmapUtils.computeScaledSize. This item is the click, long-click and layout-drawable
 * listener for its views. Tapping the avatar opens the sender's detail screen, and tapping the
 * picture opens PreviewActivity with the message and session ids. A long press asks ChatAc for a
 * delete menu. Session and message pass through a Parcel in a fixed order.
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
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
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

public class ChatPicFromMessageItem extends BaseMultiItem implements Parcelable, OnClickListener, OnLongClickListener,LayoutDrawableListener, HasMessage {
	private ChatPicFromViewHolder viewHolder;
	private SessionInfo session;
	private MessageInfo message;
	
	public ChatPicFromMessageItem(MessageInfo message,SessionInfo session){
		this.message = message;
		this.session = session;
	}
	@Override
	public int getItemType() {
		// Type code 7; the incoming text item uses 1 and the outgoing picture item uses 6.
		return 7;
	}

	@Override
	public View inflateItemView(Context context, LayoutInflater inflaer, View convertView) {
		if (convertView == null) {
			convertView = inflaer.inflate(R.layout.chat_pic_from_item, null);
			viewHolder = new ChatPicFromViewHolder();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.content = (ForegroundAsyncImageView) convertView.findViewById(R.id.content);
			// The drawable listener is registered only when the view is first built, so a recycled
			// view keeps the item that built it as its listener.
			viewHolder.content.setLayoutDrawableListener(this);
			viewHolder.userImage = (AsyncImageView) convertView.findViewById(R.id.user_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatPicFromViewHolder) convertView.getTag();
		}
		// Density converts the scaled size into pixels for the layout params below.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		MessageInfo.PicMessage picMessage = message.getPicMessage();
		String picUrl = ApiUrls.getInstance(context).getSizedPicUrl(picMessage.src, 250);
		viewHolder.content.setUrl(picUrl);
		DebugLog.logDebugTag("foreg", "From__"+picUrl);
		ViewGroup.LayoutParams layoutParams = viewHolder.content.getLayoutParams();
		// computeScaledSize takes height first, then width, with 250 as its bound. Index 1 of the
		// result sets the height and index 0 sets the width, each multiplied by density and
		// halved. With density 2.0 and a result of {250, 125}, the view becomes 250 px wide and
		// 125 px high.
		float[] dsize = BitmapUtils.computeScaledSize(picMessage.height, picMessage.width, 250);
		layoutParams.height = (int) (density*dsize[1]/2);
		layoutParams.width = (int) (density*dsize[0]/2);
		// Listeners are set on every bind, so a recycled view calls back the item it was last
		// bound to.
		viewHolder.content.setOnClickListener(this);
		viewHolder.content.setOnLongClickListener(this);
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
		// Session is written first, then message; the Parcel constructor reads them in the same
		// order.
		dest.writeParcelable(session, flags);
		dest.writeParcelable(message, flags);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// One listener serves both the avatar and the picture, so the handler dispatches on the
		// tapped view's id.
		switch (v.getId()) {
		case R.id.user_image:
			
			DetailInfoBaseAc.launch(v.getContext(),message.getUserId());
			break;
		case R.id.content:
			// PreviewActivity receives the message's localId, its sess_id and action 1 as extras.
			intent = new Intent(v.getContext(), PreviewActivity.class);
			intent.putExtra("message_id", message.localId);
			intent.putExtra("session_id", message.sess_id);
			intent.putExtra("action", 1);
			v.getContext().startActivity(intent);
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
	
	public static final Parcelable.Creator<ChatPicFromMessageItem> CREATOR = new ChatPicFromMessageItemCreator();

	@Override
	public boolean onLongClick(View v) {
		Context context = v.getContext();
		if(context instanceof ChatAc){
			((ChatAc) context).showDeleteMenu(this);
		}
		// Returning true consumes the long press even when no menu is shown.
		return true;
	}
	
	public ChatPicFromMessageItem(Parcel source) {
		session = (SessionInfo)source.readParcelable(SessionInfo.class.getClassLoader());
		message = (MessageInfo) source.readParcelable(MessageInfo.class.getClassLoader());
	}
	
}
