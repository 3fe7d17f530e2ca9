/*
 * Handles a resend reply from VerifyCodeFragment. On code 0 it restarts the 60-second countdown,
 * and on any other code it shows the server's error text. A failure only hides the loading state.
 */
package com.solmera.who.ui.login;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.model.SendCheckModel;

class ResendCodeCallback extends JsonCallback<SendCheckModel> {

	final VerifyCodeFragment fragment;

	ResendCodeCallback(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public synchronized void onSuccess(SendCheckModel sendCheckModel) {
		fragment.loadingLayout.hideAllStates();
		if (sendCheckModel != null && sendCheckModel.code == 0) {
			// Resend is reachable only after the previous countdown hit zero, so that timer is
			// already cancelled.
			fragment.startCountdown();
		} else if (sendCheckModel != null) {
			ToastUtil.showLongText(fragment.getActivity(), sendCheckModel.error);
		}
	}

	@Override
	public void onError(Throwable e) {
		fragment.loadingLayout.hideAllStates();
		e.printStackTrace();
	}
}
