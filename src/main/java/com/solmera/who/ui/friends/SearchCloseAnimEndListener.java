package com.solmera.who.ui.friends;

import android.view.animation.Animation;

/**
 * Puts the slid content back once the tag popup has closed, and lets the box open again.
 */
class SearchCloseAnimEndListener implements Animation.AnimationListener {
    final FriendsFragment fragment;

    SearchCloseAnimEndListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.layoutHolder.searchBox.detachViews();
        fragment.layoutHolder.searchBox.getEmptyView().setClickable(true);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
