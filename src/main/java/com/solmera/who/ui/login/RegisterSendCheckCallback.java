/*
 * Handles RegisterFragment's send-check reply. On code 0 it moves to the verify-code screen, and
 * on any other code it shows the server error. On every outcome it hides the loading state and
 * clears the submitting flag.
 */
package com.solmera.who.ui.login;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.model.SendCheckModel;

class RegisterSendCheckCallback extends JsonCallback<SendCheckModel> {

	final RegisterFragment fragment;

	RegisterSendCheckCallback(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public synchronized void onSuccess(SendCheckModel sendCheckModel) {
		fragment.loadingLayout.hideAllStates();

		if (sendCheckModel != null && sendCheckModel.code == 0) {
			//  发送验证码完成跳转下一步
			fragment.goToVerifyCode();
		} else if (sendCheckModel != null) {
			ToastUtil.showLongText(fragment.getActivity(), sendCheckModel.error);
		}

		// Cleared last, so a null response also lets the form be submitted again.
		fragment.submitting = false;
	}

	@Override
	public void onError(Throwable e) {
		fragment.submitting = false;
		fragment.loadingLayout.hideAllStates();
		e.printStackTrace();
	}
}
