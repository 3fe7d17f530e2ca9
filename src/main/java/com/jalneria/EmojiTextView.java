package com.jalneria;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that draws the emoji in the text set on it as their drawables. */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null and empty text are set unchanged, skipping the span copy.
		if (TextUtils.isEmpty(text)) {
			super.setText(text, type);
		} else {
			// NORMAL is raised to SPANNABLE; EDITABLE is passed on as asked.
			super.setText(EmojiCodec.getInstance(getContext()).toSpannable(text), type == BufferType.NORMAL ? BufferType.SPANNABLE : type);
		}
	}
}
