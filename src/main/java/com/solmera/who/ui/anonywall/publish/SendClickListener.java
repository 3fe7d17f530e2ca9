/*
 * Forwards the send control's click to the fragment's trySend, which applies the cooldown and
 * content checks.
 */
package com.solmera.who.ui.anonywall.publish;

import android.view.View;

class SendClickListener implements View.OnClickListener
{
	final PublishAnonyActivity activity;
	SendClickListener(PublishAnonyActivity publishAnonyActivity)
	{
		activity = publishAnonyActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.publishFragment.trySend();
	}
}
