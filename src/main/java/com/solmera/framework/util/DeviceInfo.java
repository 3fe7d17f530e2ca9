/*
 * Keeps the application context and the telephony and connectivity services in one shared instance
 * and answers questions about the device: an identifier, the screen width, display metrics for an
 * activity and the Wi-Fi MAC address. The first getInstance call fixes the context, and later
 * calls ignore their argument.
 */
package com.solmera.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

public class DeviceInfo {

	private static DeviceInfo instance;
	
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	private Context context;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	private PackageInfo packageInfo;

	public DeviceInfo(Context c) {
		// Keeping the application context rather than the caller's context stops the shared
		// instance from holding on to an activity.
		this.context = c.getApplicationContext();
		this.initManagers();
		PackageManager packageManager = context.getPackageManager();
		try {
			// If the package lookup fails, packageInfo stays null.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	void initManagers() {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * @return device's phone id: imei.
	 */
	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public String getDeviceUniqueId() {
		// Falls back in order from the telephony device id to the Wi-Fi MAC address to the
		// ANDROID_ID setting. Each earlier source wins whenever it is non-null.
		return getDeviceId() == null ? (getMacAddress2() == null ? Settings.System
				.getString(context.getContentResolver(), Settings.System.ANDROID_ID)
				: getMacAddress2()) : getDeviceId();
	}
	
	public int getScreenWidth() {
		DisplayMetrics dm = this.context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static DisplayMetrics getDisplayMetrics2(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		
		// Uses the activity's default display, unlike getScreenWidth, which reads the application
		// resources.
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		
		return metrics;
	}
	
	public String getMacAddress2() {
		String macAddress = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
		macAddress = wifiInfo.getMacAddress();  
		return macAddress;
	}
}
