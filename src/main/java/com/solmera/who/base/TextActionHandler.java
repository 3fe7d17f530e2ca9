package com.solmera.who.base;

import android.view.View;
import android.widget.TextView;

/**
 * Lets a tab page choose between the title text and its own title view.
 */
public interface TextActionHandler {
    /**
     * textView is the title text and view is the page's own title view.
     */
    void handleTextAction(TextView textView, View view);
}
