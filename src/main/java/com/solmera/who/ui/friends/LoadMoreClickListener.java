/*
 * Footer click handler that requests the next page. It pre-increments the shared static
 * currentPage, passes the fragment's joined tags, and shows the loading text until
 * LoadMoreCallback2 appends the results.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.who.R;

class LoadMoreClickListener implements View.OnClickListener {
	
	final FriendsRootView viewModel;
	final FriendsFragment fragment;

	LoadMoreClickListener(FriendsRootView viewModel, FriendsFragment fragment) {
		this.viewModel = viewModel;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		viewModel.fragment.loadFriends(
				++FriendsFragment.currentPage,
				viewModel.fragment.joinTags(),
				new LoadMoreCallback2(this));
		viewModel.footerView
				.setText(viewModel.fragment.getString(R.string.loadding));
	}

}
