/*
 * Runs on every global layout pass and shows the fragment's get-more-tags view only while its tag
 * list layout reports its max lines exceeded, otherwise removing that view from layout.
 */
package com.solmera.who.ui.friends;

import android.view.View;
import android.view.ViewTreeObserver;

class ListVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OthersTagFragment fragment;

    ListVisibilityListener(OthersTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if(this.fragment.tagListLayout.isMaxLinesExceeded()) {
            this.fragment.getMoreTagsView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.getMoreTagsView.setVisibility(View.GONE);
        }

    }
}
