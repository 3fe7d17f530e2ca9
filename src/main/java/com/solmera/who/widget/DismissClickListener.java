/*
 * Runs the action-sheet item's own click listener first, then dismisses the sheet's dialog; if
 * that listener throws, the dismiss is skipped.
 */
package com.solmera.who.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ActionSheet2 dialog;
	final ActionSheetItem listener;

	DismissClickListener(ActionSheet2 dialog, ActionSheetItem listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.clickListener.onClick(v);
		dialog.actionDialog.dismiss();
	}
}
