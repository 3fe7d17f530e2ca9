/*
 * Retry click handler that asks the fragment of the given TagListCallback3 to request the user
 * detail again for that callback's userId.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class ReconnectListener implements View.OnClickListener {
	private final TagListCallback3 callback;

	ReconnectListener(TagListCallback3 tagListCallback3) {
		this. callback = tagListCallback3;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebugTag("MSG", "reconnect");
		callback.fragment. requestUserDetail(callback.userId);
	}
}
