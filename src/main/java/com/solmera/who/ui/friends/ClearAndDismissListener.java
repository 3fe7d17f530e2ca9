/*
 * Click handler for a message dialog that asks the fragment to request its tags again when a
 * delete-tag view exists, then dismisses the dialog.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.who.base.MessageDialog;

class ClearAndDismissListener implements View.OnClickListener {
	final FriendDetailFragment fragment;
	private final MessageDialog dialog;

	ClearAndDismissListener(FriendDetailFragment fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// With no delete-tag view the click only closes the dialog.
		if (fragment.deleteTagView != null) {
			fragment. requestTags();//刷新标签
		}
		dialog.dismiss();
	}
}
