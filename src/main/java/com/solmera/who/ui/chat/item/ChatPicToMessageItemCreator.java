/*
 * Parcelable creator for ChatPicToMessageItem: createFromParcel delegates to createItem, which
 * calls the Parcel constructor, and newArray delegates to createArray to allocate a typed array.
 */
package com.solmera.who.ui.chat.item;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatPicToMessageItemCreator implements Parcelable.Creator<ChatPicToMessageItem>{

	@Override
	public ChatPicToMessageItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public ChatPicToMessageItem[] newArray(int size) {
		return createArray(size);
	}
	public ChatPicToMessageItem[] createArray(int size){
		return new ChatPicToMessageItem[size];
	}
	
	public ChatPicToMessageItem createItem(Parcel source){
		return new ChatPicToMessageItem(source);
	}

}
