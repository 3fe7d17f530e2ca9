/*
 * Click handler that launches DetailInfoBaseAc for the first id in userIds.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import java.util.ArrayList;

class ShowDetailListener implements View.OnClickListener {
	final  FriendDetailFragment fragment;
	private final ArrayList userIds;

	ShowDetailListener(FriendDetailFragment friendDetailFragment, ArrayList userIds) {
		this. fragment = friendDetailFragment;
		this.userIds = userIds;
	}

	@Override
	public void onClick(final View view) {
		// The list must be non-empty and hold Long values, or the get or the cast throws.
		final long userId = (Long) userIds.get(0);
		DetailInfoBaseAc.launch(fragment.getActivity(), userId);
	}
}
