package com.solmera.who.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmera.who.R;
import com.solmera.who.widget.KnSingleGlobalAc;

/**
 * The push server kicked this login (the account logged in elsewhere): tells the user and, on
 * confirm, goes back to login through KnSingleGlobalAc.
 */
class KickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Repeated kicks while the notice is up don't stack up more copies of it.
		if (!KnSingleGlobalAc.isShowing) {
			// A receiver's context may not be an activity, so the start needs NEW_TASK.
			context.startActivity(new Intent(context, KnSingleGlobalAc.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("2login", true)
					.putExtra("msg", context.getString(R.string.push_kicked)));
		}
	}
}
