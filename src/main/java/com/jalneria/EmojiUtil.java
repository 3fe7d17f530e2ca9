package com.jalneria;

import android.content.Context;

/**
 * Static helpers only.
 */
public final class EmojiUtil {

	/**
	 * The original text of a text shown with emoji: each emoji written as the code points its
	 * drawable stands for, everything else as it is.
	 */
	public static String getOriginStr(CharSequence text, Context context) {
		if (text == null) {
			return null;
		}
		EmojiCodec codec = EmojiCodec.getInstance(context);
		StringBuilder origin = new StringBuilder(text.length());
		int[] end = new int[1];
		for (int i = 0, length = text.length(); i < length; ) {
			int resId = codec.match(text, i, length, end);
			if (resId != 0) {
				// Any U+FE0F the match covered is dropped, since the emoji string holds none.
				origin.append(codec.getEmoji(resId));
				i = end[0];
			} else {
				// A char that starts no emoji is copied alone; a low surrogate follows on the next
				// step.
				origin.append(text.charAt(i++));
			}
		}
		return origin.toString();
	}
}
