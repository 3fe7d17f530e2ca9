/*
 * Wraps a tag-list response whose result holds a person's tags, sex, attention flag, friend
 * relation, shared-friend ids, profile and recommendations. TagListModelResult and Friend are
 * Parcelable, and each constructor reads fields in the order its writeToParcel writes them.
 * getLableStr and getSameFriends turn lists into JSON text through the client from ClientHolder.
 * getSameFriends prefers the nested Friend's list when a Friend is present.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solmera.framework.util.ClientHolder;

import java.util.ArrayList;

public class TagListModel extends DataModel {

	public TagListModelResult result;

	public static class TagListModelResult implements Parcelable {

		/**
		 * Initialized so that readList in the parcel constructor has a list to add into.
		 */
		public ArrayList<TagModel> label = new ArrayList<TagModel>();
		public String string;
		public String feed;
		public int sex;
		public FriendsDetailInfoModel.DetailCircle circle;
		public int attention;
		public static final int MAN = 1;
		public static final int WOMEN = 2;
		public static final int UNKNOW = 3;
		public Friend friend;
		public ArrayList<Long> sameFriend = new ArrayList<Long>();
		public long phone;
		public PersonInfo info;
		public ArrayList<String> recom = new ArrayList<String>();
		private String lableStr;

		public TagListModelResult() {

		}

		/**
		 * circle is not carried through the parcel and stays null after unparceling.
		 */
		TagListModelResult(Parcel in) {
			string = in.readString();
			in.readList(label, TagModel.class.getClassLoader());
			sex = in.readInt();
			in.readList(sameFriend, Long.class.getClassLoader());
			in.readStringList(recom);
			attention = in.readInt();
			friend = in.readParcelable(Friend.class.getClassLoader());
			phone = in.readLong();
			info = in.readParcelable(PersonInfo.class.getClassLoader());
			feed = in.readString();
		}

		public ArrayList<TagModel> getLableList() {
			return label;
		}

		/**
		 * Serializes label again on each call instead of caching, and returns null only when label
		 * is null.
		 */
		public String getLableStr() {
			return label == null ? null : ClientHolder.getClient().toJson(label);
		}

		/**
		 * Uses the Friend's list whenever friend is set, even if that list is empty. The result's
		 * own sameFriend list is serialized only when there is no friend. Null comes back when
		 * both are missing.
		 */
		public String getSameFriends() {
			String str = null;
			if (friend != null) {
				str = friend.getSameFriends();
			} else if (sameFriend != null) {
				str = ClientHolder.getClient().toJson(sameFriend);
			}
			return str;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(string);
			dest.writeList(label);
			dest.writeInt(sex);
			dest.writeList(sameFriend);
			dest.writeStringList(recom);
			dest.writeInt(attention);
			dest.writeParcelable(friend, flags);
			dest.writeLong(phone);
			dest.writeParcelable(info, flags);
			dest.writeString(feed);
		}

		public static final Creator<TagListModelResult> CREATOR = new Creator<TagListModelResult>() {

			@Override
			public TagListModelResult[] newArray(int count) {
				return new TagListModelResult[count];
			}

			@Override
			public TagListModelResult createFromParcel(Parcel source) {
				return new TagListModelResult(source);
			}
		};
	}

	/**
	 * type holds one of the TYPE_ constants declared below.
	 */
	public static class Friend implements Parcelable {

		public int type;
		public long phone;
		public ArrayList<Long> sameFriend = new ArrayList<Long>();
		public static final int TYPE_ME = 0;
		public static final int TYPE_CONTACT_FRIEND = 1;
		public static final int TYPE_SAME_FRIEND = 2;
		public static final int TYPE_WHOS_FRIEND = 3;
		public static final int TYPE_STRANGE = 4;

		public Friend() {

		}

		/**
		 * Reads type, phone and the shared-friend ids in the order writeToParcel writes them.
		 */
		public Friend(Parcel in) {
			type = in.readInt();
			phone = in.readLong();
			in.readList(sameFriend, Long.class.getClassLoader());
		}

		public String getSameFriends() {

			return sameFriend == null ? null : ClientHolder.getClient().toJson(sameFriend);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(type);
			dest.writeLong(phone);
			dest.writeList(sameFriend);
		}

		public static final Creator<Friend> CREATOR = new Creator<Friend>() {

			@Override
			public Friend[] newArray(int count) {
				return new Friend[count];
			}

			@Override
			public Friend createFromParcel(Parcel source) {
				return new Friend(source);
			}
		};
	}
}
