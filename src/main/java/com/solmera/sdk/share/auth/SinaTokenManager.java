/*
 * Stores a Weibo access token and its expiry time in private shared preferences and reads them
 * back into a new Oauth2AccessToken.
 */
package com.solmera.sdk.share.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** 新浪微博Token的存取 */
public class SinaTokenManager {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/**
	 * commit writes synchronously, so a token kept here can be read back at once.
	 */
	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		getPrefs(context).edit().putString(KEY_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime()).commit();
	}

	/**
	 * With nothing stored, the returned token holds the defaults given here rather than being
	 * null.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = getPrefs(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(pref.getString(KEY_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
