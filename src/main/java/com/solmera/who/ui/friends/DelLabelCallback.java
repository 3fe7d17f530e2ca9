/*
 * Handles the friend search reply after a tag is deselected: a list refreshes the shown friends,
 * and labels rebuild the tag pager focused on the removed tag's new position (isAdd false).
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.FriendsTagModel;
import com.solmera.who.model.TagModel;

class DelLabelCallback implements SearchResultCallback {
	final FriendsTagView owner;
	final TagModel tag;

	DelLabelCallback(FriendsTagView owner, TagModel tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onResult(FriendsTagModel result) {
		if (result == null || result.result == null) {
			return;
		}
		DebugLog.logDebugTag("MSG", "delLabel()");
		if (result.result.list != null) {
			owner.controller.layoutHolder.showSearchResults(result);
		}

		if(result.result.label != null){
			owner.onTagUpdated(result, false, tag);
		}
	}
}
