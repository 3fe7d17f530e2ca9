/*
 * Makes a backspace delete a whole NoUnderlineClickableSpan at once. On key-down of DEL it looks
 * for the span whose range covers the cursor, then removes both its text and the span and consumes
 * the key. Otherwise it returns false and the editor deletes one character as usual.
 */
package com.solmera.who.ui.anonywall.detail;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

class MentionDeleteKeyListener implements View.OnKeyListener {
    final AnonyDetailFragment fragment;

    MentionDeleteKeyListener(AnonyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            Editable text = fragment.inputLayout.getEditText().getText();
            int position = fragment.inputLayout.getEditText().getSelectionStart();
            NoUnderlineClickableSpan[] spans = text.getSpans(0, text.length(), NoUnderlineClickableSpan.class);
            for (NoUnderlineClickableSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                // start < position skips a cursor sitting just before the span, and end >=
                // position includes one right after it. Example: a span over 3..8 with the cursor
                // at 8 deletes characters 3 to 7, while the cursor at 3 leaves it.
                if (start < position && end >= position) {
                    text.delete(start, end);
                    text.removeSpan(span);
                    return true;
                }
            }
        }
        return false;
    }
}
