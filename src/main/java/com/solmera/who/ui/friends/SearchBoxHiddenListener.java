package com.solmera.who.ui.friends;

import android.view.animation.Animation;

/**
 * Puts the slid content back once the search box has returned, and lets the box open again.
 */
class SearchBoxHiddenListener implements Animation.AnimationListener {
    final FriendsFragment2 fragment;

    SearchBoxHiddenListener(FriendsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.searchBox.detachViews();
        fragment.searchBox.getEmptyView().setClickable(true);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
