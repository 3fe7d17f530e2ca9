/*
 * Click handler that only dismisses the TipDialog it was built with, nothing more.
 */
package com.solmera.who.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final TipDialog dialog;

	CancelClickListener(TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
