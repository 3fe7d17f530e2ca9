/*
 * Process-wide map from integer keys to strings. getCached returns the fallback only when a key is
 * absent; a key stored with null returns null.
 */
package com.solmera.who.util;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class StringCache {

	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, String> cache = new HashMap<Integer, String>();

	public static String getCached(int hash, String ifAbsent) {
		return (cache != null && cache.containsKey(hash)) ? cache.get(hash) : ifAbsent;
	}

	public static void putCached(Integer hash, String s) {
		cache.put(hash, s);
	}

	public static void clearCache() {
		cache.clear();
	}
}
