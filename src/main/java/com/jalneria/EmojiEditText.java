/*
 * Keeps emoji drawn as drawables while the text is edited, and lets an EditInputConnection see
 * each commit and key event from the input method before the editor gets it. onTextChanged asks
 * the shared EmojiCodec to re-mark only the inserted range, widened to the left.
 * onCreateInputConnection wraps the platform connection so that the listener's answer decides
 * whether the wrapped connection is called.
 */
package com.jalneria;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/** An EditText that draws the emoji in its text as their drawables. */
public class EmojiEditText extends EditText {

	/** Sees what the input method commits or sends first; returning false keeps it from the text. */
	public interface EditInputConnection {
		boolean commitText(CharSequence text, int newCursorPosition);

		boolean sendKeyEvent(KeyEvent event);
	}

	private EditInputConnection inputConnection;

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		Editable editable = getText();
		// Deletions, where lengthAfter is 0, are skipped, so addSpans only sees ranges where text
		// was inserted.
		if (editable != null && lengthAfter > 0) {
			// A change may complete an emoji begun just before it (a keycap or a flag).
			int from = Math.max(0, start - 2);
			// For one character inserted at 6, addSpans gets 4..7; the end is clamped to the text
			// length, and addSpans itself widens the range to cover any older emoji span it
			// touches.
			EmojiCodec.getInstance(getContext()).addSpans(editable, from, Math.min(editable.length(), start + lengthAfter));
		}
	}

	public String getOriginStr() {
		return EmojiUtil.getOriginStr(getText(), getContext());
	}

	public void setMaxLength(int maxLength) {
		// This replaces every filter already set, not only an earlier length filter.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void setInputConnection(EditInputConnection inputConnection) {
		this.inputConnection = inputConnection;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		// A null connection from super is passed on as null, so there is nothing to wrap in that
		// case.
		return connection == null ? null : new InputConnectionWrapper(connection, true) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				// The listener runs first. When it returns false, nothing is committed and false
				// goes back to the input method. With no listener set, every commit passes
				// through.
				return (inputConnection == null || inputConnection.commitText(text, newCursorPosition))
						&& super.commitText(text, newCursorPosition);
			}

			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				return (inputConnection == null || inputConnection.sendKeyEvent(event)) && super.sendKeyEvent(event);
			}
		};
	}
}
