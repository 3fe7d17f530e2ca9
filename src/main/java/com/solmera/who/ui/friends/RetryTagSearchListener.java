/*
 * Retry action shown after a failed request. It repeats loadFriends with the page, keyword and
 * result callback that TagSearchCallback kept, so the retried result is delivered the same way.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class RetryTagSearchListener implements View.OnClickListener
{
	final TagSearchCallback parent;
	
	RetryTagSearchListener(TagSearchCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebugTag("MSG", "recall searchFriendByTag");
        parent.fragment.loadFriends(parent.page, parent.keyword,
                parent.callback);
	}
	
}
