package com.solmera.who.model.gson;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalneria.EmojiCodec;

/**
 * Text that may hold emoji. toString gives the original text; getText/getDisplayText give it with
 * each emoji drawn as its drawable (built once, then kept).
 */
public class EmojiString implements Parcelable {
	public final String text;
	/**
	 * Built on the first getText call and kept, so only the first call's context is used.
	 */
	private CharSequence displayText;

	public EmojiString(String text) {
		this.text = text;
	}

	public CharSequence getText(Context context) {
		if (displayText == null) {
			displayText = EmojiCodec.getInstance(context).toSpannable(text);
		}
		return displayText;
	}

	public CharSequence getDisplayText(Context context) {
		return getText(context);
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the text is parcelled; the display text is built again after unparcelling.
		dest.writeString(text);
	}

	public static final Creator<EmojiString> CREATOR = new Creator<EmojiString>() {

		@Override
		public EmojiString[] newArray(int size) {
			return new EmojiString[size];
		}

		@Override
		public EmojiString createFromParcel(Parcel source) {
			return new EmojiString(source.readString());
		}
	};
}
