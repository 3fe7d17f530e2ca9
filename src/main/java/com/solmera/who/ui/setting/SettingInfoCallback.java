/*
 * Completes sign-out whatever the logout request returns: both success and error call
 * SettingFragment.logout, so a failed request still logs the user out locally.
 */
package com.solmera.who.ui.setting;

import com.solmera.framework.net.callback.JsonCallback;

import org.json.JSONObject;

class SettingInfoCallback extends JsonCallback<JSONObject> {
	final SettingFragment fragment;

	SettingInfoCallback(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject t) {
		fragment.logout();
	}

	@Override
	public void onError(Throwable e) {
		fragment.logout();
	}
}
