package com.solmera.who.ui.chat.expression;

import android.content.Context;

import com.jalneria.EmojiCodec;

import java.util.Collections;
import java.util.List;

/**
 * The emoji the expression panel offers, read once from EmojiCodec at start-up.
 */
public class ExpressionManager {
	private static List<String> emojis;

	public static synchronized void init(Context context) {
		// Only the first call reads the list. Later calls, whatever the context, keep it.
		if (emojis == null) {
			// Unmodifiable, so no caller can change the shared list.
			emojis = Collections.unmodifiableList(EmojiCodec.getInstance(context).getEmojis());
		}
	}

	/** The panel's emoji in order; init runs first when it has not yet. */
	public static synchronized List<String> getEmojis(Context context) {
		init(context);
		return emojis;
	}
}
