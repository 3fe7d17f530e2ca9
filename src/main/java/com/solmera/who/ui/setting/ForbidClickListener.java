/*
 * Keeps the message a row was bound with. On click it passes that message to the fragment's
 * showCancelDialog, which records it as the selection for the unshield request.
 */
package com.solmera.who.ui.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.solmera.who.model.ForbidMessageModel.ForbidMessage;

class ForbidClickListener implements OnClickListener {
	final ForbidAdapter adapter;
	final ForbidMessage message;
	
	ForbidClickListener(ForbidAdapter adapter, final ForbidMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.showCancelDialog(message);
	}
}
