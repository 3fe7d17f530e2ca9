/*
 * Describes one tag by name, count and selection flag, and maps its name to stable indices into
 * color and icon arrays held by widget classes. The color index travels through the parcel. The
 * icon index is recomputed, and the animation flags reset to their defaults after unparceling.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solmera.who.widget.TagHeaderLayout;
import com.solmera.who.widget.TagLayout;

public class TagModel implements Parcelable {

	public String name;
	public int num;
	public int selected = 0;// 1 选中 0 未选中
	/**
	 * -1 means the index has not been computed yet; the same holds for resIndex.
	 */
	private int randomIndex = -1;
	private int resIndex = -1;
	public boolean isLoadStartAnimation;
	public boolean isLoadEndAnimation = true;

	public TagModel() {

	}

	TagModel(Parcel in) {
		num = in.readInt();
		name = in.readString();
		randomIndex = in.readInt();
		selected = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(num);
		dest.writeString(name);
		dest.writeInt(randomIndex);
		dest.writeInt(selected);
	}

	public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {

		@Override
		public TagModel[] newArray(int count) {
			return new TagModel[count];
		}

		@Override
		public TagModel createFromParcel(Parcel source) {
			return new TagModel(source);
		}
	};

	/**
	 * Hashes name into a range from 0 to colors.length minus 3 and caches it. For example, "a"
	 * hashes to 97, and with 10 colors 97 % 8 gives 1. Requires a non-null name.
	 */
	public int getResourceIndex() {
		if (-1 == randomIndex) {
			String s = name;
			randomIndex = Math.abs(s.hashCode()) % (TagLayout.colors.length - 2);
		}
		return randomIndex;
	}

	/**
	 * Applies the same scheme over tagIcons; the result is cached only in memory and is not
	 * parceled.
	 */
	public int getResIndex() {
		if (-1 == resIndex) {
			String s = name;
			resIndex = Math.abs(s.hashCode()) % ((TagHeaderLayout.tagIcons).length);
		}
		return resIndex;
	}
}
