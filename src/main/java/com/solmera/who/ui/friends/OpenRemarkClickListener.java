/*
 * Click handler on a detail screen that passes the long extra stored under "scret" in the
 * activity's launching intent to FriendsRemarkAc.
 */
package com.solmera.who.ui.friends;

import android.view.View;

/**
 * 点击后进入备注界面
 * */
class OpenRemarkClickListener implements View.OnClickListener {
	
	final DetailInfoBaseAc activity;
	
	OpenRemarkClickListener(DetailInfoBaseAc activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        // Falls back to 0 when the extra is absent.
        long secret = activity.getIntent().getLongExtra("scret", 0);
        FriendsRemarkAc.startFromActivity(activity,
                256, 1, secret);
    }
}
