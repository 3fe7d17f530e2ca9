/*
 * Result hook handed to loadFriends; FirstLoadCallback, RefreshLoadCallback, LoadMoreCallback2 and
 * ScrollLoadCallback implement it.
 */
package com.solmera.who.ui.friends;

import com.solmera.who.model.FriendsTagModel;

interface SearchResultCallback {
	void onResult(FriendsTagModel model);
}
