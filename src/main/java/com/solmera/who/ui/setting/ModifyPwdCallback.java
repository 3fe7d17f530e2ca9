/*
 * Handles the password-change reply. On code 0, with the screen still attached, it shows a success
 * toast and closes the activity. On every reply and on errors, it hides the loading overlay.
 */
package com.solmera.who.ui.setting;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;

import org.json.JSONObject;

class ModifyPwdCallback extends JsonCallback<JSONObject> {
	final ModifyPwdFragment fragment;

	ModifyPwdCallback(ModifyPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public synchronized void onSuccess(JSONObject t) {
		if (0 == t.optInt("code")) {
			if (fragment.getActivity() != null) {
				ToastUtil.showShortRes(fragment.getActivity(),
						R.string.pwd_modify_success);
				fragment.getActivity().finish();
			}
		}
		// Runs for any reply code, so a rejected change only removes the spinner and leaves the
		// form as typed.
		fragment.loadingLayout.hideAllStates();
	}

	@Override
	public void onError(Throwable e) {
		fragment.loadingLayout.hideAllStates();
	}
}
