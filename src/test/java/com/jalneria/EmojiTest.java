/*
 * Drives the emoji text view, the codec and the edit text under Robolectric. Each test checks the
 * spans made, the drawable ids looked up and the text read back.
 */
package com.jalneria;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Emoji in text become drawable spans and go back to their original text. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emojiTextShowsSpansAndKeepsItsOriginalText() {
        // A code point beyond the basic plane, so it takes two chars.
        String smile = new String(Character.toChars(0x1f604));
        String text = "hi " + smile + " #1";
        EmojiTextView view = new EmojiTextView(context);
        view.setText(text);
        Spanned shown = (Spanned) view.getText();
        Object[] spans = shown.getSpans(0, shown.length(), ReplacementSpan.class);
        assertEquals(1, spans.length);
        // "hi " is three chars long, so the span starts at index 3.
        assertEquals(3, shown.getSpanStart(spans[0]));
        assertEquals(R.drawable.emoji_1f604, EmojiCodec.getInstance(context).getResId(smile));
        assertEquals(text, EmojiUtil.getOriginStr(shown, context));
    }

    @Test
    public void keycapsAndVariationSelectorsAreRecognisedAndDropped() {
        String keycap = "1\u20e3";
        EmojiCodec codec = EmojiCodec.getInstance(context);
        assertEquals(R.drawable.emoji_0031, codec.getResId(keycap));
        // A bare digit maps to no drawable, reported as id 0.
        assertEquals(0, codec.getResId("1"));
        String heart = new String(Character.toChars(0x2764));
        // Both U+FE0F selectors are dropped, while the keycap sequence survives unchanged.
        assertEquals(heart + " 1\u20e3", EmojiUtil.getOriginStr(heart + "\ufe0f 1\ufe0f\u20e3", context));
    }

    @Test
    public void editTextSpansTypedEmojiAndHonoursItsMaxLength() {
        EmojiEditText edit = new EmojiEditText(context);
        edit.setMaxLength(4);
        String smile = new String(Character.toChars(0x1f604));
        edit.setText("ab" + smile + "cd");
        // With a max length of 4, "ab" plus the two-char smile fill it exactly, so "cd" is cut
        // off.
        assertEquals("ab" + smile, edit.getOriginStr());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ReplacementSpan.class).length);
    }
}
