/*
 * Builds and owns the friends list screen. It inflates the root layout, wires the footer and
 * scroll listeners used for paging, and adds the search box and tag header to the ListView. It
 * also keeps the persons list that PersonListAdapter renders. showSearchResults replaces the rows
 * for a new query, while appendSearchResults adds a later page. Both compare the static
 * FriendsFragment.currentPage times a page size of 10 with the server total to decide whether the
 * load-more footer stays.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;
import com.solmera.who.model.FriendsTagModel;
import com.solmera.who.model.FriendsTagModel.Person;
import com.solmera.who.widget.SearchBoxLayout;
import com.solmera.who.widget.TagLayout;

import java.util.ArrayList;

class FriendsRootView {
	/**
	 * Refilled in place rather than replaced, so the adapter and the click listeners keep reading
	 * the same list object.
	 */
	ArrayList<Person> persons;

	FriendsTagView headerView;
	View rootView;
	SearchBoxLayout searchBox;
	ListView listView;
	ViewGroup rootContainer;
	PersonListAdapter adapter;
	TextView footerView;
	final FriendsFragment fragment;

	public FriendsRootView(FriendsFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		persons = new ArrayList<Person>();
		DebugLog.logDebugTag("MSG", "in rootviewmodel constructor");
		rootView = inflater.inflate(R.layout.fragment_friends_make_friend, null);
		rootContainer = (ViewGroup) rootView
				.findViewById(R.id.make_frinds_layout);
		// The footer is built once and reused. It is added to and removed from the ListView as
		// paging needs, and its text switches between load-more and loading.
		footerView = (TextView) inflater.inflate(
				R.layout.friends_list_foot_view, null);
		footerView.setOnClickListener(new LoadMoreClickListener(this, fragment));
		footerView.setVisibility(View.VISIBLE);
		listView = (ListView) rootView.findViewById(R.id.list_userContainer);
		listView.setOnScrollListener(new ScrollLoadListener(this, fragment));
	}

	// detach
	public void detachRootView() {
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	// add search box
	public void addSearchBox(Context context) {
		// Guarded so that repeated calls add only one search box header.
		if (this.searchBox == null) {
			DebugLog.logDebugTag("MSG", "addSearchViewIfNotContain");
			searchBox = new SearchBoxLayout(context);
			searchBox.getEditText().setHint("搜索标签");
			((ImageView) searchBox.getSearchIcon())
					.setImageResource(R.drawable.friends_tag_search);
			searchBox.setEmptyViewClickListener(new SearchBoxClickListener(this));
			searchBox.getRootViewContainer().setBackgroundResource(
					R.color.friends_search_box_bg);
			listView.addHeaderView(searchBox);
		}
	}

	// add header view
	public void addHeaderView(Context context) {
		// Only the first call creates and adds the tag header; the load callbacks later read
		// headerView to update its tags.
		if (this.headerView == null) {
			headerView = new FriendsTagView(fragment, context);
			listView.addHeaderView(this.headerView);
		}
	}

	// bind adapter
	public void bindAdapter() {
		adapter = new PersonListAdapter(this);
		listView.setAdapter(adapter);
	}

	// 更新列表中的内容
	public void showSearchResults(FriendsTagModel model) {
		this.persons.clear();
		this.persons.addAll(model.result.list);
		// 更新总条数
		fragment.offset = model.result.total;
		DebugLog.logDebugTag("MSG", "Rows * pageindex = " + FriendsFragment.currentPage * 10 + " total = "
				+ model.result.total);
		// Example: currentPage 1 with total 25 gives 10 < 25, so the footer is added if absent.
		// currentPage 3 with total 25 gives 30 > 25, so a present footer is removed and paging
		// restarts at page 1. When the product equals the total, neither branch runs and the
		// footer keeps its state.
		if (FriendsFragment.currentPage * 10 < model.result.total && this.listView.getFooterViewsCount() == 0) {
			this.footerView.setText(fragment.getString(R.string.load_more));
			this.listView.addFooterView(this.footerView);
		} else if (FriendsFragment.currentPage * 10 > model.result.total
				&& this.listView.getFooterViewsCount() > 0) {
			this.listView.removeFooterView(this.footerView);
			FriendsFragment.currentPage = 1;
		}
		this.adapter.notifyDataSetChanged();
	}

	// 追加搜索结果
	public void appendSearchResults(FriendsTagModel model) {
		this.persons.addAll(model.result.list);
		// 更新总条数
		fragment.offset = model.result.total;
		DebugLog.logDebugTag("MSG", "Rows * pageindex = " + FriendsFragment.currentPage * 10 + " total = "
				+ model.result.total);
		// Resets the text from loading back to load-more before deciding whether the footer stays.
		this.footerView.setText(fragment.getString(R.string.load_more));
		// Uses >= here, unlike showSearchResults: currentPage 2 with total 20 gives 20 >= 20, so
		// the footer is removed and currentPage goes back to 1.
		if (FriendsFragment.currentPage * 10 >= model.result.total
				&& this.listView.getFooterViewsCount() > 0) {
			this.listView.removeFooterView(this.footerView);
			FriendsFragment.currentPage = 1;
		}
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * With true, shows the header, shows the tag row only when the TagLayout holds tags, labels
	 * the indicator with the friend-of-friend text and shows the search content. With false, hides
	 * the header, tag row and search content and labels the indicator with the nearby text. Each
	 * view is looked up under rootView and skipped when not found.
	 */
	public void updateHeaderVisibility(boolean isAttention) {
		if (this.rootView != null) {
			View headView = this.rootView.findViewById(R.id.mHeadView);// header view
			View textView1 = this.rootView.findViewById(R.id.mTextView1); // horizontalscroll header
			TagLayout tagLayout = (TagLayout) this.rootView.findViewById(R.id.mTagLayout);// horizontalscroll header
			TextView indicatorView = (TextView) this.rootView.findViewById(R.id.txt_indicater);// indicator
			View searchContent = this.rootView.findViewById(R.id.search_box_content); // search box
			DebugLog.logDebugTag("MSG", "mHeadView is null? " + (headView == null));
			if (headView != null && !isAttention) {
				headView.setVisibility(View.GONE);
			} else if (headView != null && isAttention) {
				headView.setVisibility(View.VISIBLE);
			}
			if (isAttention) {
				if (textView1 != null && tagLayout != null) {
					if (tagLayout.getTagList() != null &&
							tagLayout.getTagList().size() == 0) {
						textView1.setVisibility(View.GONE);
						tagLayout.setVisibility(View.GONE);
					} else if (tagLayout.getTagList() != null &&
								tagLayout.getTagList().size() > 0) {
						textView1.setVisibility(View.VISIBLE);
						tagLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (textView1 != null && tagLayout != null) {
					textView1.setVisibility(View.GONE);
					tagLayout.setVisibility(View.GONE);
				}
			}
			if (indicatorView != null && !isAttention) {
				indicatorView.setText(fragment.getActivity().getString(R.string.persons_nearby));
				indicatorView.setVisibility(View.VISIBLE);
			} else if (indicatorView != null && isAttention) {
				indicatorView.setText(fragment.getActivity().getString(R.string.your_friend_s_friend));
				indicatorView.setVisibility(View.VISIBLE);
			}
			if (searchContent != null && !isAttention) {
				searchContent.setVisibility(View.GONE);
			} else if (searchContent != null && isAttention) {
				searchContent.setVisibility(View.VISIBLE);
			}
		}
	}
}
