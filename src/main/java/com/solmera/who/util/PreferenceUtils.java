/*
 * Reads and writes the app's settings in one SharedPreferences file: token, uid, phone, location,
 * feature toggles and one-time flags. Every write commits synchronously. Some values are also
 * memoized in static fields, with a sentinel meaning not yet loaded: -1 for the coordinates, 0 for
 * the danmu mode and popup flag, null for the picture URL. The dedicated setters update the memo
 * along with the file. Writing the same keys through putIntPref or putBooleanPref skips the memo.
 * Most methods synchronize on the class.
 */
package com.solmera.who.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	private static float latitude = -1f;
	private static float longitude = -1f;
	private static String lastInfoPic;
	private static int danmuMode;
	private static int subjectPopFlag;

	public static SharedPreferences getPrefs(Context context) {
		// Every method here goes through this file, named after the application's package, so each
		// key is global to the app.
		return context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_APPEND);
	}

	public synchronized static void putBooleanPref(Context context, String key, boolean value) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public synchronized static boolean getBooleanPref(Context context, String key) {
		final SharedPreferences prefs = PreferenceUtils.getPrefs(context);
		// A missing key reads as false; getIntPref likewise reads 0.
		return prefs.getBoolean(key, false);
	}

	public synchronized static void putIntPref(Context context, String key, int value) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public synchronized static int getIntPref(Context context, String key) {
		final SharedPreferences prefs = PreferenceUtils.getPrefs(context);
		return prefs.getInt(key, 0);
	}

	public synchronized static void setToken(Context context, String token) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putString("token", token);
		editor.commit();
	}

	public static synchronized String getToken(Context context) {
		// An absent token reads as an empty string.
		return PreferenceUtils.getPrefs(context).getString("token", "");
	}

	public static synchronized void setUid(Context context, long uid) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putLong("uid", uid);
		editor.commit();
	}

	public static synchronized long getUid(Context context) {
		return PreferenceUtils.getPrefs(context).getLong("uid", 0);
	}

	public static synchronized void setPhone(Context context, long phone) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putLong("phone", phone);
		editor.commit();
	}

	public static synchronized long getPhone(Context context) {
		return PreferenceUtils.getPrefs(context).getLong("phone", 0);
	}

	public static synchronized void setLastInfoPic(Context context, String url) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putString("LastInfoPic", url);
		lastInfoPic = url;
		editor.commit();
	}

	public static synchronized String getLastInfoPic(Context context) {
		// The first read memoizes the stored URL, or an empty string, so later reads skip the
		// file. setLastInfoPic keeps this memo up to date.
		if (lastInfoPic == null) {
			lastInfoPic = PreferenceUtils.getPrefs(context).getString("LastInfoPic", "");
		}
		return lastInfoPic;
	}

	public synchronized static void setVoiceEnabled(Context context, boolean enable) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("voice", enable);
		editor.commit();
	}

	public synchronized static int getVersionCode(Context context) {
		return getPrefs(context).getInt("version_code", 0);
	}

	public synchronized static void setVersionCode(Context context, int versionCode) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putInt("version_code", versionCode);
		editor.commit();
	}

	public synchronized static boolean isVoiceEnabled(Context context) {
		// Voice and shake both default to enabled when never set.
		return getPrefs(context).getBoolean("voice", true);
	}

	public synchronized static void setShakeEnabled(Context context, boolean enable) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("shake", enable);
		editor.commit();
	}

	public synchronized static boolean isShakeEnabled(Context context) {
		return getPrefs(context).getBoolean("shake", true);
	}

	public synchronized static boolean isMessageNotifyEnabled(Context context) {
		return getPrefs(context).getBoolean("message_notify", true);
	}

	public synchronized static boolean hasLoadedAllContacts(Context context) {
		return getPrefs(context).getBoolean("has_load_all_contact", false);
	}

	public synchronized static void setHasLoadedAllContacts(Context context, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("has_load_all_contact", value);
		editor.commit();
	}

	public synchronized static double getLatitude(Context context) {
		// -1 marks the memo as unloaded. A stored value of exactly -1 looks the same as unloaded,
		// so it is read from the file on every call. A missing key reads 0.
		if (latitude == -1f) {
			// The keys lantitude and longtude must keep this exact spelling to read the values
			// already stored.
			latitude = PreferenceUtils.getPrefs(context).getFloat("lantitude", 0);
		}
		return latitude;
	}

	public synchronized static void setLatitude(Context context, float lantitude) {
		final SharedPreferences.Editor editor = PreferenceUtils.getPrefs(context).edit();
		editor.putFloat("lantitude", lantitude);
		editor.commit();
		latitude = lantitude;
	}

	/**
	 * Uses the same memo rule as getLatitude, under the key longtude.
	 */
	public synchronized static double getLongitude(Context context) {
		if (longitude == -1f) {
			longitude = PreferenceUtils.getPrefs(context).getFloat("longtude", 0);
		}
		return longitude;
	}

	public synchronized static void setLongitude(Context context, float longtude) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putFloat("longtude", longtude);
		editor.commit();
		longitude = longtude;
	}

	public synchronized static int getDanmuMode(Context context) {
		// 0 means not loaded, and a missing key defaults to 1. Stored values are 1 or -1, so after
		// the first call the file is not read again.
		if (danmuMode == 0)
			danmuMode = getPrefs(context).getInt("danmu", 1);
		return danmuMode;
	}

	public synchronized static int toggleDanmuMode(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Any value other than 1 becomes 1, and 1 becomes -1, so repeated calls alternate between
		// 1 and -1.
		int newValue = getDanmuMode(context) == 1 ? -1 : 1;
		danmuMode = newValue;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("danmu", newValue);
		editor.commit();
		return newValue;
	}

	/**
	 * 0 means not loaded. A missing key reads -1, which means the popup should show. After
	 * markSubjectPopShown, both the memo and the file hold 1, so this returns false.
	 */
	public static boolean shouldShowSubjectPop(Context context) {
		if (subjectPopFlag == 0) {
			subjectPopFlag = getPrefs(context).getInt("ShowSubjectPop", -1);
		}
		return subjectPopFlag == -1;
	}

	public synchronized static int markSubjectPopShown(Context context) {
		subjectPopFlag = 1;
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt("ShowSubjectPop", 1);
		editor.commit();
		return subjectPopFlag;
	}
}
