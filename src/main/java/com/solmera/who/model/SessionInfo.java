/*
 * Represents one chat session that is stored as an ORMLite row, passed between components as a
 * Parcelable, and ordered by last activity time. Fields without @DatabaseField, such as
 * targetPostTime and the search fields, live only in memory and in parcels. The linked user
 * supplies the title, icon, shared-friend list and friend type, so those accessors return null or
 * -1 when it is absent. writeToParcel and the parcel constructor must keep the same field order.
 */
package com.solmera.who.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.solmera.who.model.gson.EmojiString;

import java.util.ArrayList;
import java.util.List;

public class SessionInfo implements Parcelable, Comparable<SessionInfo> {

	public static final String SEARCH_LIST = "search_list";
	public static final String KEY_STATE = "state";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TARGER_ID = "target_id";
	public static final String KEY_THIS = "this";
	public static final String SESSION_CREATE_ICON = "session_create_icon";
	public static final int FROM_PRIVATE = 0;
	public static final int FROM_ANONY = 2;

	/**
	 * Sets only the primary key; every other field keeps its default.
	 */
	public SessionInfo(long id) {
		this.id = id;
	}

	public SessionInfo() {

	}

	@DatabaseField
	public String extend;
	@DatabaseField
	public String title;
	/**
	 * Primary key, supplied by the caller rather than generated.
	 */
	@DatabaseField(id = true)
	public long id;
	@DatabaseField
	public long lastTime;
	@DatabaseField
	public String lastMessage;
	public long targetPostTime;
	@DatabaseField
	public String remark;
	@DatabaseField
	public String draft;
	@DatabaseField
	public long state;
	@DatabaseField
	public int unReaderNum;
	@DatabaseField
	public int forbid;
	@DatabaseField
	public int from;
	/**
	 * Foreign key stored in user_id. foreignAutoCreate inserts the user row when the session is
	 * created, and foreignAutoRefresh loads that user when a session is queried.
	 */
	@DatabaseField(columnName = "user_id", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	public User user;
	@DatabaseField
	public boolean is_create;
	@DatabaseField
	public boolean isGroup;
	public int searchType;
	public String searchInfo;// 搜索消息内容
	/**
	 * Initialized here so the parcel constructor can fill it with readTypedList.
	 */
	public ArrayList<MessageInfo> searchList = new ArrayList<MessageInfo>();

	public static final int SEARCH_TYPE_MULTI = 1;// 搜索范围（群聊或匿名）
	public static final int MESSAGE_STATE_DEFAULT = 0;//消息显示默认状态
	public static final int MESSAGE_STATE_DELETE = 1;//消息删除
	public static final int MESSAGE_STATE_TOP = 2;//消息置顶

	public static final int CHECK_STATE_UNCHECK = 0;//未效验
	public static final int CHECK_STATE_TRUE = 1;//通过效验
	public static final int CHECK_STATE_FALSE = 2;//未通过效验
	
	@DatabaseField
	public int temp1;
	@DatabaseField
	public int temp2;
	@DatabaseField
	public String temp3;
	
	public SessionInfo(Parcel in) {
		extend = in.readString();
		title = in.readString();
		id = in.readLong();
		lastTime = in.readLong();
		lastMessage = in.readString();
		targetPostTime = in.readLong();
		remark = in.readString();
		draft = in.readString();
		state = in.readLong();
		unReaderNum = in.readInt();
		forbid = in.readInt();
		from = in.readInt();
		user = in.readParcelable(User.class.getClassLoader());
		// The booleans were written with writeValue, so they come back as boxed objects; a null
		// is_create becomes false.
		Boolean is_create_Bool = (Boolean) in.readValue(Boolean.class.getClassLoader());
		is_create = is_create_Bool == null ? false : is_create_Bool;
		isGroup = (Boolean) in.readValue(Boolean.class.getClassLoader());
		in.readTypedList(searchList, MessageInfo.CREATOR);
	}

	/**
	 * Cached wrapper for lastMessage, built on the first call to getLastMessage.
	 */
	private EmojiString lastEmojiMessage;

	/**
	 * Built once and reused, so set lastMessage before the first call; later changes to
	 * lastMessage are not reflected.
	 */
	public EmojiString getLastMessage() {
		if (lastEmojiMessage == null) {
			lastEmojiMessage = new EmojiString(lastMessage);
		}
		return lastEmojiMessage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(extend);
		dest.writeString(title);
		dest.writeLong(id);
		dest.writeLong(lastTime);
		dest.writeString(lastMessage);
		dest.writeLong(targetPostTime);
		dest.writeString(remark);
		dest.writeString(draft);
		dest.writeLong(state);
		dest.writeInt(unReaderNum);
		dest.writeInt(forbid);
		dest.writeInt(from);
		dest.writeParcelable(user, flags);
		dest.writeValue(is_create);
		dest.writeValue(isGroup);
		dest.writeTypedList(searchList);
	}

	public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {

		@Override
		public SessionInfo[] newArray(int count) {
			return new SessionInfo[count];
		}

		@Override
		public SessionInfo createFromParcel(Parcel source) {
			return new SessionInfo(source);
		}
	};

	/**
	 * Orders sessions ascending by lastTime, so a sort puts the oldest first. For example, times 5
	 * and 9 give -1 when 5 is compared to 9, and equal times give 0.
	 */
	@Override
	public int compareTo(SessionInfo another) {
		if (lastTime > another.lastTime) {
			return 1;
		} else if (lastTime < another.lastTime) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * True when the message carries a user whose user_id differs from this session's id; a message
	 * without a user gives false.
	 */
	public boolean isOwnerInfo(MessageInfo msg) {
		return msg.user != null && msg.user.user_id != id;
	}

	public boolean isOwnerCreate() {
		return is_create;
	}

	/**
	 * Only non-group sessions with a loaded user get a title, taken from the user's show name;
	 * groups and sessions without a user return null.
	 */
	public String getTitle() {
		return !isGroup && user != null ? user.getShowName() : null;
	}

	/**
	 * Requires user to be set, since it is dereferenced without a check.
	 */
	public String getIcon(Context context) {
		return user.getIcon(context);
	}

	/**
	 * Returns the user's list as is, or null when there is no user or the user has no list.
	 */
	public List<Long> getSameFriendList() {
		if (user != null) {
			List<Long> sameFriendList = user.getSameFriendList();
			if (sameFriendList != null) {
				return sameFriendList;
			}
		}
		return null;
	}

	/**
	 * -1 marks a session with no user.
	 */
	public int getFriendType() {
		return user == null ? -1 : user.friend_type;
	}
}
