package com.solmera.who.ui.friends;

import android.view.animation.Animation;

/**
 * Opens the tag search once the search box has slid to the top.
 */
class SearchBoxShownListener implements Animation.AnimationListener {
    final FriendsFragment2 fragment;

    SearchBoxShownListener(FriendsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The search opens only at the end, so it doesn't cover the box while it is still moving.
        fragment.launchSearchActivity();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
