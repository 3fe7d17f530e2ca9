/*
 * Handles a reply after a tag change by ending the refresh state, setting the footer, replacing
 * the tags and the persons, and refreshing the tag header. An error ends the refresh state with an
 * error and shows a toast.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.FriendsTagModel;

class TagRefreshCallback extends JsonCallback<FriendsTagModel>{

	final FriendsFragment2 fragment;
	/**
	 * Chooses how the header takes the new tags: updateTags when true, replaceTags when false; the
	 * list of persons is replaced either way.
	 */
	final boolean append;
	
	TagRefreshCallback(FriendsFragment2 friendsFragment2,
			boolean append) {
		this.fragment = friendsFragment2;
		this.append = append;
	}

	@Override
	public void onSuccess(FriendsTagModel t) {
		fragment.forwardFinishAction(LoadState.REFRESH);
		if (t.code == 0 && t.result != null) {
			DebugLog.logDebugTag("MSG", "total = " + t.result.total);
			// Uses the fragment's page, not a page of its own; at ten per page, page 1 with total
			// 12 keeps the footer.
			if (fragment.page * 10 < t.result.total) {
				fragment.listView.removeFooterView(fragment.footView);
				fragment.listView.addFooterView(fragment.footView);
			} else {
				fragment.listView.removeFooterView(fragment.footView);
			}

			if (t.result.label != null) {
				fragment.tagNames.clear();
				fragment.tagNames.addAll(t.result.label);
			}

			if (t.result.list != null) {
				fragment.persons.clear();
				fragment.persons.addAll(t.result.list);
				fragment.adapter.notifyDataSetChanged();
			}
			if(append){
				fragment.tagHeader.updateTags(fragment.tagNames, t.result.total);
			}else{
				fragment.tagHeader.replaceTags(fragment.tagNames, t.result.total);
			}

		}
	}

	@Override
	public void onError(Throwable t) {
		t.printStackTrace();
		fragment.forwardErrorAction(LoadState.REFRESH);
		ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.net_error));
	}
	
}
