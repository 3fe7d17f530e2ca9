/*
 * Retry handler for a failed search: it repeats the same page, label and append mode stored in the
 * failed SearchFriendsCallback.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class RecallClickListener implements View.OnClickListener{

	final SearchFriendsCallback parent;
	RecallClickListener(SearchFriendsCallback searchFriendsCallback) {
		this.parent = searchFriendsCallback;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebugTag("MSG", "recall searchFriendByTag");
		parent.fragment.loadPage(parent.page, parent.label, parent.append);
	}

}
