/*
 * Row click handler from CommonFriendsAdapter that launches DetailInfoBaseAc for the row's user,
 * with the adapter's activity as context.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.who.model.User;

class UserClickListener implements View.OnClickListener {
	private final CommonFriendsAdapter commonFriendsAdapter;
	private final User user;

	UserClickListener(CommonFriendsAdapter commonFriendsAdapter, User user) {
		this. commonFriendsAdapter = commonFriendsAdapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// The user is fixed when the listener is built.
		long userId =  user.getUserId();
		DetailInfoBaseAc.launch( commonFriendsAdapter.activity,userId);

	}
}
