/*
 * Click listener whose only action is to dismiss the tip dialog it was built with.
 */
package com.solmera.who.ui.login;

import android.view.View;

import com.solmera.who.widget.TipDialog;

class DialogDismissListener implements View.OnClickListener {

	final SetGenderActivity activity;
	final TipDialog dialog;

	DialogDismissListener(SetGenderActivity activity, TipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
