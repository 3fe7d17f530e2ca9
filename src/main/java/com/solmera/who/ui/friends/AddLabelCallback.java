/*
 * Handles the friend search reply after a tag is selected: a non-null reply with a list refreshes
 * the shown friends, and one with labels rebuilds the tag pager with the newest selected tag
 * focused.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.FriendsTagModel;
import com.solmera.who.model.TagModel;

class AddLabelCallback implements SearchResultCallback {
	final TagModel tag;
	final FriendsTagView owner;

	AddLabelCallback(FriendsTagView owner, TagModel tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onResult(FriendsTagModel result) {
		if (result == null || result.result == null) {
			return;
		}
		DebugLog.logDebugTag("MSG", "addLabel()");
		if (result.result.list != null) {
			owner.controller.layoutHolder.showSearchResults(result);
		}

		if (result.result.label != null) {
			owner.onTagUpdated(result, true, tag);
		}
	}
}
