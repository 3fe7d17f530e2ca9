/*
 * Handles a next-page reply by ending the refresh state, showing or hiding the footer, making it
 * clickable again and appending the new persons to the list.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.FriendsTagModel;

class LoadMoreCallback extends JsonCallback<FriendsTagModel>{
	
	final FriendsFragment2 fragment;
	
	LoadMoreCallback(FriendsFragment2 friendsFragment2) {
		this.fragment = friendsFragment2;
	}

	@Override
	public void onSuccess(FriendsTagModel t) {
		fragment.forwardFinishAction(LoadState.REFRESH);
		fragment.forwardFinishAction(LoadState.REFRESH);
		if (t.code == 0 && t.result != null) {
			DebugLog.logDebugTag("MSG", "total = " + t.result.total);
			// Ten results per page: page 2 with total 25 keeps the footer since 20 < 25, while
			// total 20 removes it. Removing first keeps the footer from being added twice.
			if (fragment.page * 10 < t.result.total) {
				fragment.listView.removeFooterView(fragment.footView);
				fragment.listView.addFooterView(fragment.footView);
			} else {
				fragment.listView.removeFooterView(fragment.footView);
			}
			fragment.footView.setClickable(true);
			if (t.result.list != null) {
				fragment.persons.addAll(t.result.list);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(Throwable t) {
		// On failure the footer is made clickable again so another page request can be started
		// from it.
		t.printStackTrace();
		ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.net_error));
		fragment.footView.setClickable(true);
		fragment.forwardErrorAction(LoadState.REFRESH);
	}

}
