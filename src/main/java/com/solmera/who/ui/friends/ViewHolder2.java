/*
 * Holds the child views of one common-friends row so that CommonFriendsAdapter binds them without
 * searching the view again.
 */
package com.solmera.who.ui.friends;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.widget.TagLayout;

class ViewHolder2 {
	AsyncImageView photo;
	TextView info;
	TagLayout tagLayout;
	TextView rightText;
	TextView noTagText;
	final FriendsCommonFriendsAc activity;

	ViewHolder2(FriendsCommonFriendsAc activity) {
		this.activity = activity;
	}
}
