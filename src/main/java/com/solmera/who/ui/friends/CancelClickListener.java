/*
 * Dismisses the delete-label confirmation dialog without deleting; the fragment's dialog field
 * must be set before this fires.
 */
package com.solmera.who.ui.friends;

import android.view.View;

// 删除标签 取消按钮
class CancelClickListener implements View.OnClickListener {
	final FriendsTagFragment fragment;

	CancelClickListener(FriendsTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
}
