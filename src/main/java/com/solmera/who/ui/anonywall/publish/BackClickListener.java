/*
 * Handles the back control: when the publish fragment reports typed text, a discard dialog is
 * shown; otherwise the activity closes at once.
 */
package com.solmera.who.ui.anonywall.publish;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final PublishAnonyActivity activity;

	BackClickListener(PublishAnonyActivity publishAnonyActivity)
	{
		activity = publishAnonyActivity;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.publishFragment.hasContent())
		{
			activity.showDiscardDialog();
		}
		else
		{
			activity.finish();
		}
	}
}
