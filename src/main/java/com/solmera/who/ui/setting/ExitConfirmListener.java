/*
 * Confirms the exit dialog: it closes the dialog, then calls refresh on the activity's fragment.
 */
package com.solmera.who.ui.setting;

import android.view.View;
import android.view.View.OnClickListener;

class ExitConfirmListener implements OnClickListener {
	final SettingActivity activity;

	ExitConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.cancel();
		activity.fragment.refresh();
	}
}
