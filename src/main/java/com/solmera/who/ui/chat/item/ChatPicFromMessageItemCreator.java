/*
 * Parcelable creator for ChatPicFromMessageItem: createFromParcel delegates to createItem, which
 * calls the Parcel constructor, and newArray delegates to createArray to allocate a typed array.
 */
package com.solmera.who.ui.chat.item;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatPicFromMessageItemCreator implements Parcelable.Creator<ChatPicFromMessageItem>{

	@Override
	public ChatPicFromMessageItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public ChatPicFromMessageItem[] newArray(int size) {
		return createArray(size);
	}
	public ChatPicFromMessageItem[] createArray(int size){
		return new ChatPicFromMessageItem[size];
	}
	
	public ChatPicFromMessageItem createItem(Parcel source){
		return new ChatPicFromMessageItem(source);
	}

}
