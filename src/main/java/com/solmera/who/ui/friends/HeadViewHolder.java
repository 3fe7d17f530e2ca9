/*
 * Inflates the friends list head layout once and caches its child views for later updates, hiding
 * the title at start. It uses the same ids, mTextView1, txt_indicater and mTagLayout, that
 * FriendsRootView.updateHeaderVisibility looks up.
 */
package com.solmera.who.ui.friends;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.widget.TagLayout;

class HeadViewHolder {
	View rootView;
	ViewPager pager;
	Button leftButton, rightButton;
	TextView indicatorView, titleView;
	TagLayout tagLayout;
	final FriendsFragment fragment;

	public HeadViewHolder(FriendsFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		rootView = inflater.inflate(R.layout.friends_list_head_view, null);
		pager = (ViewPager) rootView.findViewById(R.id.pager_view);
		titleView = (TextView) rootView.findViewById(R.id.mTextView1);
		titleView.setVisibility(View.GONE);
		indicatorView = (TextView) rootView.findViewById(R.id.txt_indicater);
		tagLayout = (TagLayout) rootView.findViewById(R.id.mTagLayout);
		leftButton = (Button) rootView.findViewById(R.id.btn_left);
		rightButton = (Button) rootView.findViewById(R.id.btn_right);
	}
}
