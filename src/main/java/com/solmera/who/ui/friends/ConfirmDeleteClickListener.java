/*
 * Confirms deleting the user's own label: hides the label text, starts the delete request, and
 * dismisses the dialog either way.
 */
package com.solmera.who.ui.friends;

import android.view.View;

// 删除标签 确定
class ConfirmDeleteClickListener implements View.OnClickListener {
	final FriendsTagFragment fragment;

	ConfirmDeleteClickListener(FriendsTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.deleteTagText != null) {
			fragment.deleteTagText.setVisibility(View.GONE);
			fragment.deleteTag();
		}
		fragment.dialog.dismiss();
	}
}
