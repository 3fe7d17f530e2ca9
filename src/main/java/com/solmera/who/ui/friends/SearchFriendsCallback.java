/*
 * Handles a search reply. On success it shows the list area, hides the status panel, copies tags
 * and persons into the fragment, sets the footer and shows either the nearby header or the tag
 * header. On failure it hides the list area and shows the no-network panel with a retry that
 * repeats this request.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.FriendsTagModel;

/**
 * 搜索好友回调
 * 
 */
class SearchFriendsCallback extends JsonCallback<FriendsTagModel>{

	final FriendsFragment2 fragment;
	/**
	 * Append, page and label are kept so RecallClickListener can resend exactly this request.
	 */
	final boolean append;

	final int page;
	final String label;
	
	SearchFriendsCallback(FriendsFragment2 friendsFragment2,
			boolean append, int page, String label) {
		this.fragment = friendsFragment2;
		this.append = append;
		this.page = page;
		this.label = label;
	}

	@Override
	public void onSuccess(FriendsTagModel t) {
		fragment.forwardFinishAction(LoadState.REFRESH);
		if (fragment.rootView != null) {
			fragment.rootView.setVisibility(View.VISIBLE);
		}

		fragment.hidePart();
		
		if (t.code == 0) {
			DebugLog.logDebugTag("MSG", "request friends sucessed");
			if (t.result != null) {
				// A null label list keeps the earlier tags.
				if (t.result.label != null) {
					fragment.tagNames.clear();
					fragment.tagNames.addAll(t.result.label);
				}

				if (t.result.list != null) {
					// Append adds the page after the existing rows; otherwise the rows are
					// replaced.
					if (append) {
						fragment.persons.addAll(t.result.list);

					} else {
						fragment.persons.clear();
						fragment.persons.addAll(t.result.list);
					}
					fragment.adapter.notifyDataSetChanged();
				}
				DebugLog.logDebugTag("MSG", "total = " + t.result.total);
				// Ten per page: the footer stays only while page * 10 is below total, as with page
				// 1 and total 15. Removing before adding avoids a second footer.
				if (page * 10 < t.result.total) {
					fragment.listView.removeFooterView(fragment.footView);
					fragment.listView.addFooterView(fragment.footView);
				} else {
					fragment.listView.removeFooterView(fragment.footView);
				}

				if (fragment.nearby) {
					fragment.showNearbyHeader();
				} else {
					fragment.tagHeader.addTags(fragment.tagNames,
							t.result.total);
					fragment.showFriendsHeader();
				}

			}
		}
	}

	@Override
	public void onError(Throwable t) {
		t.printStackTrace();
		fragment.forwardErrorAction(LoadState.REFRESH);
		if (fragment.rootView != null)
			fragment.rootView.setVisibility(View.GONE);
		
		fragment.showNoNetwork(new RecallClickListener(this));
	}
	
}
