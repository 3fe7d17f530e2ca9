/*
 * Retry handler for TagListCallback's no-network state: a click reruns loadTagList on that
 * callback's fragment.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final TagListCallback callback;

    RetryClickListener2(TagListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadTagList();
    }
}
