/*
 * Requests the next page when the list is scrolled to its end. The fragment's pendingFilter flag
 * allows one request at a time, and the presence of the footer signals that more pages remain.
 */
package com.solmera.who.ui.friends;

import android.widget.AbsListView;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;

class ScrollLoadListener implements android.widget.AbsListView.OnScrollListener {
	
	final FriendsRootView viewModel;
	final FriendsFragment fragment;
	
	ScrollLoadListener(FriendsRootView viewModel, FriendsFragment fragment) {
		this.viewModel = viewModel;
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView list, int state) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 这里需要根据是否还有加载项来决定是否滚动到底的时候进行加载
        if (!viewModel.fragment.pendingFilter
                && (firstVisibleItem + visibleItemCount) == totalItemCount
                && viewModel.listView.getFooterViewsCount() > 0) {
            DebugLog.logDebugTag("MSG", "firstvisibleitem = " + firstVisibleItem
                    + " visibleItemCount = " + visibleItemCount
                    + " totalItemCount = " + totalItemCount);
            DebugLog.logDebugTag("MSG", "to the end");
            // Set before the request because onScroll keeps firing while the last item stays
            // visible. For example, firstVisibleItem 5 plus visibleItemCount 7 equals
            // totalItemCount 12, which would otherwise start a second load. ScrollLoadCallback
            // clears the flag.
            viewModel.fragment.pendingFilter = true;
            // currentPage is pre-incremented, so the request asks for the page after the last one
            // shown.
            viewModel.fragment.loadFriends(
            		++FriendsFragment.currentPage,
                    viewModel.fragment.joinTags(), new ScrollLoadCallback(
                    		this
                                    ));
            if (viewModel.footerView != null)
                viewModel.footerView.setText(viewModel.fragment
                        .getString(R.string.loadding));
        }
	}

}
