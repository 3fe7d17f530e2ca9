/*
 * On every layout pass of the tag list, shows the fragment's load-more label only while the tag
 * layout reports more lines than it may show, and removes the label otherwise.
 */
package com.solmera.who.ui.friends;

import android.view.View;
import android.view.ViewTreeObserver;

class FooterVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FriendDetailFragment fragment;

    FooterVisibilityListener(FriendDetailFragment friendDetailFragment) {
        this.fragment = friendDetailFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (this.fragment.tagLayout.isMaxLinesExceeded()) {
            this.fragment.loadMoreView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.loadMoreView.setVisibility(View.GONE);
        }
    }
}
