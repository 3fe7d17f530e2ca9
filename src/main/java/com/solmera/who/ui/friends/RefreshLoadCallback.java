/*
 * Applies a refreshed search result. The header is shown unless searchType is 1, tags are rebound
 * only for searchType 2 with a label list, and a non-null person list replaces the rows.
 */
package com.solmera.who.ui.friends;

import com.solmera.who.model.FriendsTagModel;

class RefreshLoadCallback implements SearchResultCallback {
	
	final FriendsFragment fragment;
	
	RefreshLoadCallback(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(FriendsTagModel model) {
    	fragment.layoutHolder.updateHeaderVisibility(FriendsFragment.searchType != 1);
        if (model.result != null) {
        		if (FriendsFragment.searchType == 2 && model.result.label != null)
        			fragment.layoutHolder.headerView.updateTags(model);
            if (model.result.list != null)
            		fragment.layoutHolder.showSearchResults(model);
        }
	}
	
}
