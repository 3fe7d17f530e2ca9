/*
 * Phone-book entry stored through ORMLite, with the phone number as its primary key and a foreign
 * user row loaded along with it. It also passes between components as a Parcelable, writing and
 * reading its fields in one fixed order. indexOf and remove find entries in a list by phone number
 * alone.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * An entry of the phone book, keyed by its phone number. uid is the id of the user behind the
 * number (0 when the number is not registered); setUser sets both.
 */
public class Contact implements Parcelable {

	/**
	 * phoneNum is the primary key, so two contacts with the same number can't both be stored.
	 */
	@DatabaseField(id = true)
	private long phoneNum;
	@DatabaseField
	private long uid;
	@DatabaseField
	private int type;
	@DatabaseField
	private String name;
	@DatabaseField
	private long contactId;
	@DatabaseField
	private int contactVersion;
	@DatabaseField
	private long lastChatTime;
	@DatabaseField
	private String pingyin;
	@DatabaseField
	private String firstPingYin;
	@DatabaseField
	private String pingYinWithDot;
	/**
	 * Stored in the user_id column; foreignAutoRefresh loads the full user whenever the contact is
	 * read.
	 */
	@DatabaseField(columnName = "user_id", foreign = true, foreignAutoRefresh = true)
	private User user;

	public Contact() {
	}

	public long getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(long phoneNum) {
		this.phoneNum = phoneNum;
	}

	public long getUserId() {
		return uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The phone book name, else the user's name. */
	public String getShowName() {
		// A null or empty phone-book name falls back to the user's name only when a user is set;
		// otherwise name, possibly null, is returned.
		return TextUtils.isEmpty(name) && user != null ? user.getShowName() : name;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public int getContactVersion() {
		return contactVersion;
	}

	public void setContactVersion(int contactVersion) {
		this.contactVersion = contactVersion;
	}

	public long getLastChatTime() {
		return lastChatTime;
	}

	public void setLastChatTime(long lastChatTime) {
		this.lastChatTime = lastChatTime;
	}

	public String getPingYin() {
		return pingyin;
	}

	public void setPingYin(String pingyin) {
		this.pingyin = pingyin;
	}

	public String getFirstPingYin() {
		return firstPingYin;
	}

	public void setFirstPingYin(String firstPingYin) {
		this.firstPingYin = firstPingYin;
	}

	public String getPingYinWithDot() {
		return pingYinWithDot;
	}

	public void setPingYinWithDot(String pingYinWithDot) {
		this.pingYinWithDot = pingYinWithDot;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
		// uid has no setter of its own, so apart from unparcelling, this is the only place that
		// changes it.
		uid = user == null ? 0 : user.user_id;
	}

	/** Index in list of the entry with this phone number, -1 if there is none. */
	public int indexOf(List<Contact> list) {
		for (int i = 0; i < list.size(); i++) {
			// Only numbers are compared and the first match wins, so with duplicates, remove drops
			// just the first one.
			if (list.get(i).phoneNum == phoneNum) {
				return i;
			}
		}
		return -1;
	}

	/** Removes the entry with this phone number from list. */
	public void remove(List<Contact> list) {
		int index = indexOf(list);
		if (index != -1) {
			list.remove(index);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor read for read; a new field has to be
		// added at the same position in both.
		dest.writeLong(phoneNum);
		dest.writeLong(uid);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeLong(contactId);
		dest.writeInt(contactVersion);
		dest.writeLong(lastChatTime);
		dest.writeString(pingyin);
		dest.writeString(firstPingYin);
		dest.writeString(pingYinWithDot);
		dest.writeParcelable(user, flags);
	}

	Contact(Parcel in) {
		phoneNum = in.readLong();
		uid = in.readLong();
		type = in.readInt();
		name = in.readString();
		contactId = in.readLong();
		contactVersion = in.readInt();
		lastChatTime = in.readLong();
		pingyin = in.readString();
		firstPingYin = in.readString();
		pingYinWithDot = in.readString();
		// User's class loader is needed to rebuild the nested Parcelable.
		user = in.readParcelable(User.class.getClassLoader());
	}

	public static final Creator<Contact> CREATOR = new Creator<Contact>() {

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}

		@Override
		public Contact createFromParcel(Parcel source) {
			return new Contact(source);
		}
	};
}
