/*
 * Updates a FriendDetailFragment's follow button from the reply to a follow or unfollow request.
 * Result 1 shows the cancel-follow label and background with a success toast, 2 restores the
 * follow label and background with a toast, and any other value toasts a server error.
 */
package com.solmera.who.ui.friends;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.FriendsSetAttentionModel;

class FollowCallback extends JsonCallback<FriendsSetAttentionModel> {
	final FriendDetailFragment fragment;

	FollowCallback(FriendDetailFragment fragment) {
		this. fragment = fragment;
	}

	@Override
	public void onError(final Throwable t) {
		t.printStackTrace();
		// An error ends the refresh in its error state but leaves the follow button as it is.
		fragment.forwardErrorAction(LoadState.REFRESH);
	}

	@Override
	public void onSuccess(final FriendsSetAttentionModel t) {
		// The refresh state ends before anything else, so it ends even for a null reply.
		fragment.forwardFinishAction(LoadState.REFRESH);
		// A null reply also skips the re-enable at the end.
		if (t != null) {
			final LinearLayout followLayout = (LinearLayout) fragment. buttonsLayout
					.findViewById(R.id.ll_follow);

			final TextView followText = (TextView) fragment. buttonsLayout
					.findViewById(R.id.tv_follow);
			final TextView cancelFollowText = (TextView) fragment. buttonsLayout
					.findViewById(R.id.tv_cancel_follow);
			if (t.result == 1) {
				followText.setVisibility(View.GONE);
				cancelFollowText.setVisibility(View.VISIBLE);
				ToastUtil.showShortText(fragment.getActivity(), fragment
						.getString(R.string.follow_success));
				followLayout
						.setBackgroundResource(R.drawable.selector_friends_cancel_follow);
			} else if (t.result == 2) {
				followText.setVisibility(View.VISIBLE);
				cancelFollowText.setVisibility(View.GONE);
				ToastUtil.showShortText(fragment.getActivity(), fragment
						.getString(R.string.cancel_follow_success));
				followLayout
						.setBackgroundResource(R.drawable.selector_friends_follow);
			} else {
				ToastUtil.showShortText(fragment.getActivity(), fragment
						.getString(R.string.server_error));
			}

			// The button is made clickable again for every non-null reply, whatever result it
			// carried.
			followLayout.setClickable(true);
		}
	}
}
