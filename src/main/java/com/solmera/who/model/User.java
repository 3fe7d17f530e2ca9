package com.solmera.who.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.solmera.framework.util.ClientHolder;
import com.solmera.who.ApiUrls;
import com.solmera.who.model.TagListModel.TagListModelResult;

import java.util.List;

/**
 * A person as stored locally (users of sessions, messages and contacts). user_id is the person's
 * secret; it is a generated id only so that ORMLite can create a user through a session's
 * foreignAutoCreate, and a set id is inserted as it is. sameFriends and lables hold JSON arrays.
 */
public class User implements Parcelable {

	/**
	 * The id is not generated for a user built from PersonInfo; getUserByInfo sets it to the
	 * secret, and that value is inserted as it is.
	 */
	@DatabaseField(columnName = "user_id", generatedId = true, allowGeneratedIdInsert = true)
	public long user_id;
	@DatabaseField
	public String nick;
	@DatabaseField
	public String nickname;
	@DatabaseField
	public int sex;
	@DatabaseField
	public String pic;
	@DatabaseField
	public String remark;
	@DatabaseField
	public int friend_type;
	@DatabaseField
	public String writeLabel;
	@DatabaseField
	public boolean isOwner;
	@DatabaseField
	public String sameFriends;
	@DatabaseField
	public int type;
	@DatabaseField
	public String lables;
	@DatabaseField
	public boolean isForbid;

	public User() {
	}

	public static User getUserByInfo(TagListModelResult result) {
		User user = new User();
		PersonInfo info = result.info;
		user.user_id = info.secret;
		user.nick = info.nick;
		user.nickname = info.nickname;
		user.pic = info.pic;
		user.remark = info.note;
		// A non-zero sex on the result wins; 0 falls back to the person info's sex.
		user.sex = result.sex != 0 ? result.sex : info.sex;
		// Without a friend entry friend_type stays 0.
		if (result.friend != null) {
			user.friend_type = result.friend.type;
		}
		user.writeLabel = result.string;
		user.sameFriends = result.getSameFriends();
		user.lables = result.getLableStr();
		return user;
	}

	public long getUserId() {
		return user_id;
	}

	/**
	 * remark first, then nick, then nickname, skipping empty ones.
	 */
	public String getShowName() {
		if (!TextUtils.isEmpty(remark))
			return remark;
		if (!TextUtils.isEmpty(nick))
			return nick;
		// Can still be null or empty when all three names are empty.
		return nickname;
	}

	public String getIcon(Context context) {
		return ApiUrls.getInstance(context).getStaticResourceUrl(pic);
	}

	/** The labels, or null when there are none stored. */
	public List<TagModel> getLabelList() {
		// Gives null rather than an empty list, so callers must check for null.
		return TextUtils.isEmpty(lables) ? null : ClientHolder.getClient().<List<TagModel>>fromJson(lables, new TypeToken<List<TagModel>>() {}.getType());
	}

	/** The common friends' ids, or null when none are stored. */
	public List<Long> getSameFriendList() {
		return TextUtils.isEmpty(sameFriends) ? null : ClientHolder.getClient().<List<Long>>fromJson(sameFriends, new TypeToken<List<Long>>() {}.getType());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in User(Parcel) field for field; a new
		// field goes at the same position in both.
		dest.writeLong(user_id);
		dest.writeString(nick);
		dest.writeString(nickname);
		dest.writeInt(sex);
		dest.writeString(pic);
		dest.writeString(remark);
		dest.writeInt(friend_type);
		dest.writeString(writeLabel);
		dest.writeString(sameFriends);
		dest.writeInt(type);
		dest.writeString(lables);
		// Both flags travel as one two-element array, isOwner first.
		dest.writeBooleanArray(new boolean[]{isOwner, isForbid});
	}

	User(Parcel in) {
		user_id = in.readLong();
		nick = in.readString();
		nickname = in.readString();
		sex = in.readInt();
		pic = in.readString();
		remark = in.readString();
		friend_type = in.readInt();
		writeLabel = in.readString();
		sameFriends = in.readString();
		type = in.readInt();
		lables = in.readString();
		// The length must equal the written array's length of 2, or readBooleanArray fails.
		boolean[] flags = new boolean[2];
		in.readBooleanArray(flags);
		isOwner = flags[0];
		isForbid = flags[1];
	}

	public static final Creator<User> CREATOR = new Creator<User>() {

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}

		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}
	};
}
