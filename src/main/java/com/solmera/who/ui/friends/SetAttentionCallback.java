/*
 * Switches FriendsDetailInfoActivity between its follow and unfollow buttons from the reply to an
 * attention request: result 1 shows unfollow, 2 shows follow, and anything else toasts a server
 * error.
 */
package com.solmera.who.ui.friends;

import android.widget.Toast;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.R;
import com.solmera.who.model.FriendsSetAttentionModel;

class SetAttentionCallback extends JsonCallback<FriendsSetAttentionModel> {
	private final FriendsDetailInfoActivity activity;

	SetAttentionCallback(FriendsDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final Throwable t) {
		t.printStackTrace();
		// The error toast uses the long duration, unlike the short toasts in FollowCallback.
		final String text = activity.getResources().getString(R.string.server_error);
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		// A failed request still re-enables followLayout so the user can try again.
		activity. followLayout.setClickable(true);
	}

	@Override
	public void onSuccess(final FriendsSetAttentionModel t) {
		if (t != null) {
			if (t.result == 1) {
				activity. showUnfollowButton();
			} else if (t.result == 2) {
				activity. showFollowButton();
			} else {
				final String text = activity.getResources().getString(R.string.server_error);
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
			// Re-enabled after any non-null response; a null response leaves it
			// disabled.
			activity. followLayout.setClickable(true);
		}
	}
}
