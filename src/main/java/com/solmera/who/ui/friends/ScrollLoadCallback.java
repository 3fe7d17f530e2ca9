/*
 * Appends a page loaded by scrolling, then clears pendingFilter so ScrollLoadListener may request
 * the next page; a response without a person list leaves the flag set.
 */
package com.solmera.who.ui.friends;

import com.solmera.who.model.FriendsTagModel;

/**
 * listview滚动到底部请求回调
 * */
class ScrollLoadCallback implements SearchResultCallback
{
	
	final ScrollLoadListener parent;
	
	ScrollLoadCallback(ScrollLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(FriendsTagModel jo) {
		if (jo.result != null && jo.result.list != null) {
			parent.viewModel.appendSearchResults(jo);
			parent.viewModel.fragment.pendingFilter = false;
		}
	}
}
