package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.solmera.who.base.KnBaseActivity;

/**
 * Tapping the search box slides the title bar and the list up until the box sits at the top,
 * then opens the search screen. searchOffset keeps the distance for the slide back.
 */
class SearchBoxClickListener implements View.OnClickListener, Animation.AnimationListener {
	final ContactListFragment fragment;

	SearchBoxClickListener(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Turned off so another tap can't start a second slide; SearchCloseAnimEndListener turns
		// it back on.
		fragment.searchBox.getEmptyView().setClickable(false);
		int[] location = new int[2];
		fragment.searchBox.getLocationOnScreen(location);
		// The slide distance below the status bar; for example a box at y 300 under a 50 px status
		// bar slides 250.
		fragment.searchOffset = location[1] - fragment.searchBox.getStatusBarHeight();
		View topBar = ((KnBaseActivity) fragment.getActivity()).getTopBar();
		// The views must be attached before the slide, which moves them.
		fragment.searchBox.attachViews(fragment.contentLayout, fragment.rootLayout, (ViewGroup) topBar);
		fragment.searchBox.slideContent(fragment.searchOffset, true, this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The search screen opens only once the box is at the top.
		fragment.openSearchActivity();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
