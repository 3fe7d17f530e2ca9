/*
 * Holds a person's profile and location as plain fields, passes a subset of them through a Parcel,
 * and picks a display name and avatar URL. Only nickname, sex, phone, pic, nick, note, the two
 * coordinates, secret and distance travel through the parcel. The parcel constructor mirrors that
 * fixed order. Income, pet, face, hair, height, weight and food keep their defaults after
 * unparceling.
 */
package com.solmera.who.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solmera.who.ApiUrls;

public class PersonInfo implements Parcelable {

	public static final int SEX_MAN = 1;
	public static final int SEX_WOMAN = 2;
	public static final int SEX_UNKNOW = 3;

	public long phone;// 电话
	public String nickname;// 昵称
	public int sex;// 性别 1男 2女 3未知
	public String pic;// 头像
	public String nick;// 用户昵称
	public String note;// 备注
	public int income;// 收入
	public int pet;// 宠物
	public int face;// 脸型
	public int hair;// 发型
	public String height;// 身高
	public String weight;// 体重
	public int food;// 口味
	public float lat_radians;
	public float lon_radians;
	public long secret;
	
	public double distance;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
		dest.writeInt(sex);
		dest.writeLong(phone);
		dest.writeString(pic);
		dest.writeString(nick);
		dest.writeString(note);
		dest.writeFloat(lat_radians);
		dest.writeFloat(lon_radians);
		dest.writeLong(secret);
		dest.writeDouble(distance);
	}

	public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {

		public PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
		}

		public PersonInfo createFromParcel(Parcel in) {
			return new PersonInfo(in);
		}

	};

	public PersonInfo() {
		super();
	}

	PersonInfo(Parcel in) {
		nickname = in.readString();
		sex = in.readInt();
		phone = in.readLong();
		pic = in.readString();
		nick = in.readString();
		note = in.readString();
		lat_radians = in.readFloat();
		lon_radians = in.readFloat();
		secret = in.readLong();
		distance = in.readDouble();
	}

	/**
	 * Prefers note, then nick, then nickname, skipping null or empty values. For example, an empty
	 * note and a nick of "Amy" give "Amy". The result is null when all three are empty and
	 * nickname is null.
	 */
	public String getShowName() {

		if (!TextUtils.isEmpty(note))
			return note;
		if (!TextUtils.isEmpty(nick))
			return nick;
		return nickname;
	}

	/**
	 * Resolves the stored pic path into a static-resource URL through ApiUrls.
	 */
	public String getIcon(Context context) {
		return ApiUrls.getInstance(context).getStaticResourceUrl(pic);
	}
}
