/*
 * Caches the four views of one list row so getView finds them without a lookup on each bind; it is
 * stored as the row view's tag.
 */
package com.solmera.who.ui.friends;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.widget.TagLayout;

class ViewHolder {
	public AsyncImageView avatar;
	public TextView nameView;
	public TextView distanceView;
	public TagLayout tagLayout;
	
	final FriendsListAdapter adapter;
	
	ViewHolder(FriendsListAdapter friendsListAdapter) {
		this.adapter = friendsListAdapter;
	}

}
