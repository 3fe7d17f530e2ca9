/*
 * Stores a session summary keyed by tid through ORMLite and passes it between components as a
 * Parcel. The content field is not a database column, so getContent rebuilds it from the stored
 * contentStr when it is absent. Only tid, content, contentStr and img travel in the parcel; the
 * temp columns do not.
 */
package com.solmera.who.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.solmera.who.model.gson.EmojiString;

public class AnonySessionInfo implements Parcelable{
    @DatabaseField(id = true)
    public String tid;
    public EmojiString content;
    @DatabaseField
    public String contentStr;
    @DatabaseField
    public String img;
    @DatabaseField
    public int temp1;
    @DatabaseField
    public int temp2;
    @DatabaseField
    public String temp3;
    
    /**
     * Rows loaded from the database have a null content, so a new EmojiString is built from
     * contentStr on every such call and is not cached.
     */
    public EmojiString getContent() {
		if (content == null) {
			return new EmojiString(contentStr);
		}
		return content;
	}
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tid);
		dest.writeParcelable(this.content, flags);
		dest.writeString(this.contentStr);
		dest.writeString(this.img);
	    
	}
	/**
	 * No-argument constructor used when ORMLite creates rows and when callers build instances
	 * directly.
	 */
	public AnonySessionInfo(){}
	/**
	 * Reads fields in the order writeToParcel writes them; the temp columns keep their defaults.
	 */
	public AnonySessionInfo(Parcel in){
        this.tid = in.readString();
        this.content = in.readParcelable(EmojiString.class.getClassLoader());
        this.contentStr = in.readString();
        this.img = in.readString();
    }
	public static final Parcelable.Creator<AnonySessionInfo> CREATOR = new Parcelable.Creator<AnonySessionInfo>() {
		
		
		@Override
		public AnonySessionInfo[] newArray(int size) {
			return new AnonySessionInfo[size];
		}
		
		@Override
		public AnonySessionInfo createFromParcel(Parcel source) {
			return new AnonySessionInfo(source);
		}
	};
    
}
