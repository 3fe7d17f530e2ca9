/*
 * Parcelable creator for ChatToMessageItem: createFromParcel delegates to createItem, which calls
 * the Parcel constructor, and newArray delegates to createArray.
 */
package com.solmera.who.ui.chat.item;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatToMessageItemCreator implements Parcelable.Creator<ChatToMessageItem>{

	@Override
	public ChatToMessageItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public ChatToMessageItem[] newArray(int size) {
		return createArray(size);
	}
	public ChatToMessageItem[] createArray(int size){
		return new ChatToMessageItem[size];
	}
	
	public ChatToMessageItem createItem(Parcel source){
		return new ChatToMessageItem(source);
	}

}
