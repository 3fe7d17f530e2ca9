/*
 * Static device queries: the SIM phone number, network connectivity, whether a package owns the
 * top task, and a milliseconds-to-seconds conversion.
 */
package com.solmera.who.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

public class DeviceUtils {
	public static String getPhoneNumber(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = phoneMgr.getLine1Number();
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Only the +86 prefix is removed. A null or empty number is returned unchanged.
			phoneNumber = phoneNumber.replace("+86", "");
		}

		return phoneNumber;
	}

	public static long toSeconds(long millis) {
		return millis / 1000;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
				// Returns true as soon as any reported network is CONNECTED. Any exception from
				// the query counts as not connected.
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static boolean isAppForeground(String packageName, Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks only the most recent running task and compares the package of its top activity
		// with the given name.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
		if (list.size() > 0) {
			ComponentName componentName = list.get(0).topActivity;
			String nowPackageName = componentName.getPackageName();
			if (packageName.equals(nowPackageName))
				return true;
		}
		return false;
	}
}
