/*
 * Click handler for SexSelectDialog's close icon: it writes a debug log line under the MSG tag,
 * then dismisses the dialog.
 */
package com.solmera.who.widget;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class CloseClickListener implements View.OnClickListener {

	final SexSelectDialog dialog;

	CloseClickListener(SexSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebugTag("MSG", "img_cancel onClicked");
		dialog.dismiss();
	}
}
