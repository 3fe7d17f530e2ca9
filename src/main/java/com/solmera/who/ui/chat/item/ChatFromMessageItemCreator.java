/*
 * Parcelable creator for ChatFromMessageItem: createFromParcel delegates to createItem, which
 * calls the Parcel constructor, and newArray delegates to createArray for a typed array of the
 * requested size.
 */
package com.solmera.who.ui.chat.item;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatFromMessageItemCreator implements Parcelable.Creator<ChatFromMessageItem>{

	@Override
	public ChatFromMessageItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public ChatFromMessageItem[] newArray(int size) {
		return createArray(size);
	}
	public ChatFromMessageItem[] createArray(int size){
		return new ChatFromMessageItem[size];
	}
	
	public ChatFromMessageItem createItem(Parcel source){
		return new ChatFromMessageItem(source);
	}

}
