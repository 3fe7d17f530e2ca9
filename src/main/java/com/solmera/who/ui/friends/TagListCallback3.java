/*
 * Loads a friend's detail into a FriendDetailFragment. On success it shows the root view and calls
 * hidePart; on code 0 with a friend present it stores the friend type as sourceFlag and the result
 * as userResult before calling bindUserInfo. On error it shows a no-network view whose retry calls
 * requestUserDetail for the same userId, and it hides the root view.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.TagListModel;

class TagListCallback3 extends JsonCallback<TagListModel> {
	final FriendDetailFragment fragment;
	final long userId;

	TagListCallback3(FriendDetailFragment fragment, long userId) {
		this. fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onSuccess(TagListModel entity) {
		// A fragment without an activity drops the reply.
		if (fragment.getActivity() == null)
			return ;
		fragment.forwardFinishAction(LoadState.REFRESH);
		if (fragment. rootView != null)
			fragment. rootView.setVisibility(View.VISIBLE);
		fragment.hidePart();
		if (entity.code == 0) {

			if (entity.result != null && entity.result.friend != null) {
				final int type = entity.result.friend.type;
				fragment. sourceFlag = type;
				fragment. userResult = entity.result;
				fragment.bindUserInfo(type, entity.result);
			}

		} else {
			ToastUtil.showShortText(fragment.getActivity(), fragment.getActivity().getString(R.string.server_error));
		}
		// Runs for every reply, whether or not its code is 0, when myFlag is 273.
		if (fragment. myFlag == 273) {
			((DetailInfoBaseAc) fragment.getActivity()).setEditEnabled(true);
		}

	}

	@Override
	public void onError(final Throwable t) {
		t.printStackTrace();
		if (fragment.getActivity() != null) {
			fragment.forwardErrorAction(LoadState.REFRESH);
			fragment. showNoNetwork(new ReconnectListener(this));
		}
		if (fragment.rootView != null)
			fragment.rootView.setVisibility(View.GONE);
	}
}
