/*
 * Handles the delete-label reply: on code 0 it lowers or drops the matching entry in the
 * activity's shared label list, redraws the fragment's tags, clears the saved label so a new one
 * may be put, gives one back to the put count and toasts success. Any other code changes nothing.
 * The loading state is hidden on success and on error alike.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagModel;
import com.solmera.who.widget.TagStyle;

import java.util.ArrayList;

class DeleteTagCallback extends JsonCallback<DataModel> {
	final FriendsTagFragment fragment;

	DeleteTagCallback(FriendsTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(DataModel data) {
		fragment.activity.getLoadingLayout().hideAllStates();
		if (data.code != 0) {
			return;
		}

		DebugLog.logDebug("deleteTag() success");
		ArrayList<TagModel> list = fragment.activity.getTagListModel().result.getLableList();
		for (TagModel tm : list) {
			if (tm.name.equals(fragment.currentTag)) {
				DebugLog.logDebug("tm.name.equals(tag)");
				// A num below 2 means no one else gave this label, so the entry goes; e.g. num 3
				// becomes 2 and stays listed.
				if (tm.num < 2) {
					list.remove(tm);
				} else {
					tm.num -= 1;
				}
				// Breaking right after the remove ends the for-each before it could step over the
				// changed list.
				break;
			}
		}
		if (fragment.friendTags != null) {
			fragment.friendTags.setTags(list, TagStyle.small);
		}
		fragment.saveTag("");

		fragment.updateTagCount(false);

		ToastUtil.showShortText(fragment.getActivity(), fragment.getActivity().getString(R.string.delete_success));
		// An emptied list shows the no-label text again.
		if (list.size() == 0) {
			fragment.noTagText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(Throwable t) {
		fragment.activity.getLoadingLayout().hideAllStates();
		t.printStackTrace();
	}
}
