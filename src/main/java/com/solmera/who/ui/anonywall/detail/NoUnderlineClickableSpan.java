/*
 * Clickable span drawn in the text's link color without an underline; its click does nothing, so
 * it only marks ranges such as those MentionDeleteKeyListener deletes whole.
 */
package com.solmera.who.ui.anonywall.detail;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
