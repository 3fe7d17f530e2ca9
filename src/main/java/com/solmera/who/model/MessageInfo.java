/*
 * Holds one chat message that is stored as an ORMLite row, passed between Android components as a
 * Parcelable, and decoded on demand into text or picture data. The raw text lives in str_message,
 * and getMessage wraps it in an EmojiString unless message is already set. Both writeToParcel and
 * getPicMessage read the text through getMessage. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.solmera.who.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.solmera.who.model.gson.EmojiString;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo implements Parcelable {

	public static final String KEY_MESSAGE = "message";
	public static final String KEY_ID = "message_id";
	public static final int MSG_TYPE_TEXT = 1;// 文字
	public static final int MSG_TYPE_PIC = 2;// 图片
	public static final int MSG_TYPE_SMS_ERROR = 100;
	public static final int MSG_TYPE_CHECK = 9;// 检查
	public static final int STATE_SENDED = 0;// 发送成功
	public static final int STATE_SENDING = 1;// 发送中
	public static final int STATE_FAIL = 2;// 发送失败

	/**
	 * Stored as a foreign key in the phone column and refreshed automatically when a row is
	 * queried, so user is populated after a load.
	 */
	@DatabaseField(columnName = "phone", foreign = true, foreignAutoRefresh = true)
	public User user;
	@DatabaseField
	public long sess_id;
	@DatabaseField
	public String str_message;
	/**
	 * Not a database column; after a query or unparcel only str_message is set, and getMessage
	 * builds the wrapper from it.
	 */
	public EmojiString message;
	@DatabaseField
	public int msg_type;
	@DatabaseField
	public long post_time;
	/**
	 * Primary key; ORMLite does not generate it, so the caller must assign it before saving.
	 */
	@DatabaseField(id = true)
	public long localId;
	@DatabaseField
	public int state;
	@DatabaseField
	public boolean isUnRead = false;
	@DatabaseField
	public int temp1;
	@DatabaseField
	public int temp2;
	@DatabaseField
	public String temp3;
	public PicMessage pic_message;

	public class PicMessage {
		public float width;
		public float height;
		public String src;

	}

	public MessageInfo() {

	}

	/**
	 * Reads back only the seven fields writeToParcel writes, in the same order; isUnRead, the temp
	 * columns and pic_message keep their defaults.
	 */
	public MessageInfo(Parcel in) {
		this.user = in.readParcelable(User.class.getClassLoader());
		this.sess_id = in.readLong();
		this.str_message = in.readString();
		this.msg_type = in.readInt();
		this.post_time = in.readLong();
		this.localId = in.readLong();
		this.state = in.readInt();
	}

	public static final int TYPE_MSG = 1;// 消息内容
	public static final int TYPE_CHECK = 2;// 效验

	public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {

		@Override
		public MessageInfo[] newArray(int count) {
			return new MessageInfo[count];
		}

		@Override
		public MessageInfo createFromParcel(Parcel source) {
			return new MessageInfo(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(user, flags);
		dest.writeLong(sess_id);
		dest.writeString(getMessage().toString());
		dest.writeInt(msg_type);
		dest.writeLong(post_time);
		dest.writeLong(localId);
		dest.writeInt(state);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parses the message text as a JSON object once and caches the result, even when parsing
	 * throws. A failed parse leaves src null and both sizes 0, and later calls do not retry it. A
	 * missing key gives an empty src or NaN sizes, following optString and optDouble.
	 */
	public PicMessage getPicMessage() {
		if (pic_message == null) {
			try {
				pic_message = new PicMessage();
				JSONObject obj = new JSONObject(getMessage().toString());
				pic_message.src = obj.optString("src");
				pic_message.width = (float) obj.optDouble("width");
				pic_message.height = (float) obj.optDouble("height");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pic_message;
	}

	/**
	 * When message is unset, each call returns a new EmojiString, so repeated calls do not share
	 * one instance.
	 */
	public EmojiString getMessage() {

		if (message == null) {
			return new EmojiString(str_message);
		} else {
			return message;
		}
	}

	/**
	 * Returns an empty string when no user is attached.
	 */
	public String getIcon(Context context) {
		return user == null ? "" : user.getIcon(context);
	}

	/**
	 * -1 marks a message without a user.
	 */
	public long getUserId() {
		return user == null ? -1 : user.getUserId();
	}
}
