/*
 * Reads a string value from the app's manifest meta-data bundle.
 */
package com.solmera.who.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {
	/**
	 * Returns null for a null context or key, a missing bundle or key, or a failed package lookup.
	 */
	public static String getMetaDataString(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}

		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai != null ? ai.metaData : null;
			if (bundle != null) {
				value = bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return value;
	}
}
