/*
 * When a feedback reply has code 0, shows a success toast and closes the hosting activity; any
 * other reply does nothing.
 */
package com.solmera.who.ui.setting;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;

import org.json.JSONObject;

class FeedbackSubmitCallback extends JsonCallback<JSONObject> {
	final FeedbackFragment fragment;

	FeedbackSubmitCallback(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject t) {
		// optInt returns 0 when "code" is absent, so a reply without that key also counts as
		// success.
		if (null != t && 0 == t.optInt("code")) {
			ToastUtil
					.showShortRes(fragment.getActivity(), R.string.feedback_success);
			if (null != fragment.getActivity()) {
				fragment.getActivity().finish();
			}
		}
	}
}
