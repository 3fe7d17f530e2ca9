/*
 * Timer-thread task that moves the timeout onto the UI thread by posting a TimeoutTask through the
 * helper's Activity context.
 */
package com.solmera.who.location;

import android.app.Activity;

import java.util.TimerTask;

class LocationTimerTask extends TimerTask {
	final  LocationHelper helper;
	LocationTimerTask(LocationHelper helper)
	{
		this.helper = helper;
	}
	@Override
	public void run() {
		((Activity)this.helper.context).runOnUiThread(new TimeoutTask(this));
	}
}
