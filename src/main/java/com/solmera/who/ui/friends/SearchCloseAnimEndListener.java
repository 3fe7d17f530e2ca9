package com.solmera.who.ui.friends;

import android.view.animation.Animation;

import com.solmera.who.widget.SearchBoxLayout;

/**
 * Puts the slid content back once the search box has returned, and lets the box open again.
 */
public class SearchCloseAnimEndListener implements Animation.AnimationListener {
    final SearchBoxLayout searchBox;

    public SearchCloseAnimEndListener(SearchBoxLayout searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Undone only after the return slide, so the content is not left out of place.
        searchBox.detachViews();
        // Lets the box take taps again after the opening tap turned this off.
        searchBox.getEmptyView().setClickable(true);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
