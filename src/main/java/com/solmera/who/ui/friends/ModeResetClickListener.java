/*
 * Sets both the instance filterType and the static searchType to 1, then reapplies the filter;
 * with searchType 1 the load callbacks skip tag handling.
 */
package com.solmera.who.ui.friends;

import android.view.View;

class ModeResetClickListener implements View.OnClickListener {
	final FriendsFragment fragment;

	ModeResetClickListener(FriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.filterType = 1;
		FriendsFragment.searchType = 1;
		fragment.applyFilter();
	}

}
