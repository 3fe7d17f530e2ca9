/*
 * Network callback for a friends search that handles the shared bookkeeping before passing the
 * model to a SearchResultCallback. On success it clears the loading flag, forwards the REFRESH
 * finish state, calls hidePart and shows the root view, then delegates. On error it forwards the
 * REFRESH error state, hides the root view and shows the no-network view with a retry that replays
 * this request.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.FriendsTagModel;

class TagSearchCallback extends JsonCallback<FriendsTagModel>
{

	TagSearchCallback(FriendsFragment fragment,
			SearchResultCallback callback, int page, String keyword)
	{
		this.fragment = fragment;
		this.callback = callback;
		this.page = page;
		this.keyword = keyword;
	}

	final FriendsFragment fragment;
	final SearchResultCallback callback;
	/**
	 * Kept together with keyword and callback so that RetryTagSearchListener can repeat the same
	 * request.
	 */
	final int page;
	final String keyword;

	@Override
	public void onSuccess(FriendsTagModel model)
	{
		fragment.loading = false;
		DebugLog.logDebugTag("MSG", "search() finished");
		fragment.forwardFinishAction(LoadState.REFRESH);
		fragment.hidePart();
		if (fragment.layoutHolder.rootView != null) {
			fragment.layoutHolder.rootView.setVisibility(View.VISIBLE);
		}
		callback.onResult(model);

	}

	@Override
	public void onError(Throwable throwable)
	{
		throwable.printStackTrace();
		fragment.forwardErrorAction(LoadState.REFRESH);
		fragment.loading = false;
		if (fragment.layoutHolder.rootView != null)
		{
			fragment.layoutHolder.rootView.setVisibility(View.GONE);
		}
		fragment.showNoNetwork(new RetryTagSearchListener(this));
	}

}
