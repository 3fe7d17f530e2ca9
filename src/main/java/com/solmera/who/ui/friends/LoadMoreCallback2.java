/*
 * Receives the page requested by a footer click and appends it when the response carries a person
 * list; it ignores any other response.
 */
package com.solmera.who.ui.friends;

import com.solmera.who.model.FriendsTagModel;

class LoadMoreCallback2 implements SearchResultCallback
{
	
	final LoadMoreClickListener parent;
	
	LoadMoreCallback2(LoadMoreClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(FriendsTagModel jo) {
		if (jo.result != null && jo.result.list != null) {
			parent.viewModel.appendSearchResults(jo);
		}
	}
	
}
