/*
 * Handles the server reply to a tag deletion on a FriendDetailFragment. On code 0 it hides the
 * delete-tag view, takes the tag name from its text, lowers that tag's count in the cached
 * userResult or removes the tag when the count is 1 or less, saves the result through UserDao and
 * rebinds the tag layout. It then shows the no-tag view if the layout's list is empty, refreshes
 * the activity's current user when requestCode is 273, and shows the tag editor.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagModel;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

class DeleteTagCallback2 extends JsonCallback<DataModel> {
	final int requestCode;
	final FriendDetailFragment fragment;

	DeleteTagCallback2(FriendDetailFragment fragment, int requestCode) {
		this. fragment = fragment;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(final DataModel entity) {
		fragment.forwardFinishAction(LoadState.REFRESH);
		// A non-zero code does nothing beyond ending the refresh state.
		if (entity.code == 0) {
			DebugLog.logDebug("deleteTag() success");
		fragment. deleteTagView.setVisibility(View.GONE);
		// The text must hold the full-width colon with something after it, or index 1 throws; for
		// example "X：work" yields "work".
		final String tagName = fragment. deleteTagView.getText().toString().split(
				"：")[1];
			if (fragment. userResult != null) {
			fragment. userResult.string = "";
				final ArrayList<TagModel> label = fragment. userResult.label;
				// The break right after the remove keeps the for-each loop from advancing over the
				// changed list.
				for (final TagModel tagModel : label) {
					if (tagModel.name.equals(tagName)) {
						if (tagModel.num > 1) {
							tagModel.num--;
						} else {
							label.remove(tagModel);
						}
						break;
					}
				}
				final UserDao userDao = UserDao.getInstance(fragment.getActivity());
			userDao.updateUserByResult( fragment. userResult, fragment.getActivity());
			if (fragment. tagLayout != null) {
				fragment. tagLayout.setOnItemClickListener(fragment);
				fragment. tagLayout.setTags(label, TagStyle.big);
			}
		}

			if (fragment. tagLayout != null && fragment. tagLayout.getTagList() != null
					&& fragment. tagLayout.getTagList().size() == 0) {
				fragment. tagLayout.setVisibility( View.GONE);
				if (fragment. noTagView != null)
					fragment. noTagView.setVisibility(View.VISIBLE);
			}
			if (requestCode == 273) {
			DebugLog.logDebugTag("MSG", "delete tag success ");
			((DetailInfoBaseAc) fragment.getActivity()).getCurrentFriend().getUser().writeLabel = "";
				((DetailInfoBaseAc) fragment.getActivity()).refreshUser();
			}
		fragment. setTagEditorVisible( true);

		}
	}

	@Override
	public void onError(final Throwable t) {
		t.printStackTrace();
		fragment.forwardErrorAction(LoadState.REFRESH);
	}
}
