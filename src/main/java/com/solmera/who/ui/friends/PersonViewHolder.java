/*
 * Caches the child views of one person row so PersonListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.solmera.who.ui.friends;

import android.widget.TextView;

import com.solmera.framework.widget.AsyncImageView;
import com.solmera.who.widget.TagLayout;

class PersonViewHolder {
	public AsyncImageView avatar;
	public TextView nickname, distance;
	public TagLayout tagLayout;
	public TextView noTagView;
	final FriendsRootView owner;
	
	PersonViewHolder(FriendsRootView owner) {
		this.owner = owner;
	}
}
