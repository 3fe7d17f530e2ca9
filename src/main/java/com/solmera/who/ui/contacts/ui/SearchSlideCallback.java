package com.solmera.who.ui.contacts.ui;

import android.view.animation.Animation;

/**
 * Once the content has slid back from the search screen, the views go back to their places and
 * the search box takes taps again.
 */
class SearchSlideCallback implements Animation.AnimationListener {
	final ContactListFragment fragment;

	SearchSlideCallback(ContactListFragment fragment) {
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
