package com.jalneria;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.SparseArray;

/**
 * Maps each emoji (its code points, as named by the emoji_&lt;hex&gt;[_&lt;hex&gt;] drawables of R) to its
 * drawable and back, and marks the emoji in a text with spans that draw those drawables.
 * A keycap drawable (emoji_0023, emoji_0030..0039) stands for the character followed by U+20E3.
 */
public class EmojiCodec {
	/**
	 * One instance per process, so the R.drawable scan runs only once.
	 */
	private static EmojiCodec instance;

	private final Context context;
	private final Map<String, Integer> resIds = new HashMap<String, Integer>();
	private final SparseArray<String> emojis = new SparseArray<String>();
	private final SparseArray<Drawable> drawables = new SparseArray<Drawable>();

	public static synchronized EmojiCodec getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the single instance never holds an activity.
			instance = new EmojiCodec(context.getApplicationContext());
		}
		return instance;
	}

	private EmojiCodec(Context context) {
		this.context = context;
		// Each name after "emoji_" is split on "_" into hex code points. For example, emoji_1f600
		// gives U+1F600, and emoji_0031 gives "1" then U+20E3.
		for (Field field : R.drawable.class.getFields()) {
			if (!field.getName().startsWith("emoji_")) {
				continue;
			}
			StringBuilder emoji = new StringBuilder();
			for (String hex : field.getName().substring(6).split("_")) {
				// A part that is not hex throws NumberFormatException, and the instance is never
				// built.
				int codePoint = Integer.parseInt(hex, 16);
				emoji.appendCodePoint(codePoint);
				// Every ASCII code point in a name gets U+20E3 after it, which forms the keycap
				// pairs.
				if (codePoint < 0x80) {
					emoji.append('\u20e3');
				}
			}
			try {
				// The field is static, so the instance argument is ignored.
				int resId = field.getInt(null);
				resIds.put(emoji.toString(), resId);
				// SparseArray keeps its keys sorted, so getEmojis lists emoji by ascending
				// resource id.
				emojis.put(resId, emoji.toString());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** All emoji, in the order of their drawables. */
	public List<String> getEmojis() {
		List<String> list = new ArrayList<String>(emojis.size());
		for (int i = 0; i < emojis.size(); i++) {
			list.add(emojis.valueAt(i));
		}
		return list;
	}

	/** The drawable of an emoji, 0 if it is none. */
	public int getResId(String emoji) {
		Integer resId = resIds.get(emoji);
		return resId == null ? 0 : resId;
	}

	/** The emoji of a drawable, null if it is none. */
	public String getEmoji(int resId) {
		return emojis.get(resId);
	}

	/**
	 * Finds the emoji starting at index start: returns its drawable and puts into end[0] where it
	 * stops (a trailing variation selector U+FE0F included), or returns 0.
	 */
	int match(CharSequence text, int start, int limit, int[] end) {
		// Needs start < limit. Only one- and two-code-point emoji are found. The pair is tried
		// first, so it wins over its first code point alone.
		int first = Character.codePointAt(text, start);
		int next = skipSelector(text, start + Character.charCount(first), limit);
		if (next < limit) {
			int second = Character.codePointAt(text, next);
			// A selector between the two is skipped: "1", U+FE0F, U+20E3 finds the key "1" +
			// U+20E3.
			Integer resId = resIds.get(new StringBuilder().appendCodePoint(first).appendCodePoint(second).toString());
			if (resId != null) {
				end[0] = skipSelector(text, next + Character.charCount(second), limit);
				return resId;
			}
		}
		Integer resId = resIds.get(new String(Character.toChars(first)));
		// end is set even on a miss; callers read it only when the result is not 0.
		end[0] = next;
		return resId == null ? 0 : resId;
	}

	private static int skipSelector(CharSequence text, int index, int limit) {
		return index < limit && text.charAt(index) == '\ufe0f' ? index + 1 : index;
	}

	/** A copy of text (its spans kept) in which every emoji is drawn as its drawable. */
	public Spannable toSpannable(CharSequence text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		addSpans(spannable, 0, spannable.length());
		return spannable;
	}

	/** Marks the emoji between start and end of text with spans drawing their drawables, replacing older ones. */
	public void addSpans(Spannable text, int start, int end) {
		// The range grows to cover every overlapping span, so a span the edit cut into is rebuilt
		// whole.
		for (EmojiSpan span : text.getSpans(start, end, EmojiSpan.class)) {
			start = Math.min(start, text.getSpanStart(span));
			end = Math.max(end, text.getSpanEnd(span));
			text.removeSpan(span);
		}
		int[] stop = new int[1];
		for (int i = start; i < end; ) {
			int resId = match(text, i, end, stop);
			if (resId != 0) {
				// Exclusive on both sides, so text typed at the emoji's edges stays outside its
				// span.
				text.setSpan(new EmojiSpan(resId), i, stop[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i = stop[0];
			} else {
				// Steps over a whole code point, so a surrogate pair is never split.
				i += Character.charCount(Character.codePointAt(text, i));
			}
		}
	}

	/**
	 * All spans share one Drawable per resource id, and draw sets its bounds each time before
	 * drawing.
	 */
	Drawable getDrawable(int resId) {
		Drawable drawable = drawables.get(resId);
		if (drawable == null) {
			drawable = context.getResources().getDrawable(resId);
			drawables.put(resId, drawable);
		}
		return drawable;
	}

	/** Draws an emoji's drawable as a square as high as the text around it. */
	final class EmojiSpan extends ReplacementSpan {
		final int resId;

		EmojiSpan(int resId) {
			this.resId = resId;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			// Filling fm with the paint's metrics keeps the line as high as plain text; the width
			// equals that height.
			Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
			if (fm != null) {
				fm.ascent = metrics.ascent;
				fm.descent = metrics.descent;
				fm.top = metrics.top;
				fm.bottom = metrics.bottom;
			}
			return metrics.descent - metrics.ascent;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
			int size = metrics.descent - metrics.ascent;
			Drawable drawable = getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			canvas.save();
			// y is the baseline and ascent is negative. With ascent -30 and descent 8, the square
			// is 38 pixels and its top is at y - 30.
			canvas.translate(x, y + metrics.ascent);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
}
