/*
 * Runs once after the welcome delay to pick the next screen, start it, open the guide on first
 * run, and close the welcome activity. It reads the stored uid and token, and the version code
 * that WelcomeAc has read from the package.
 */
package com.solmera.who.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.util.PreferenceUtils;

/**
 * Routes to login when no uid (0) or token is stored, and to the main tab screen otherwise.
 */
class LaunchRunnable implements Runnable {
	final WelcomeAc activity;

	LaunchRunnable(WelcomeAc activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity.getApplicationContext(), MainTabActivity.class);
		if (PreferenceUtils.getUid(activity) == 0 || TextUtils.isEmpty((PreferenceUtils.getToken(activity)))) {
			intent = new Intent(activity.getApplicationContext(), LoginAc.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.startActivity(intent);
		// Started after the target screen, so the guide opens above it, and finishing the guide
		// leads back to login or the main tabs.
		showGuideOnFirstRun();
		activity.finish();
	}

	/**
	 * 未记录过版本号时记录当前版本号并显示导航页
	 */
	private void showGuideOnFirstRun() {
		if (PreferenceUtils.getVersionCode(activity) == 0) {
			// While versionCode is non-zero, storing it here stops later launches from showing the
			// guide, since the check passes only while the stored value is 0.
			PreferenceUtils.setVersionCode(activity.getApplicationContext(), activity.versionCode);
			Intent intent = new Intent(activity.getApplicationContext(), Guide.class);
			activity.startActivity(intent);
		}
	}
}
