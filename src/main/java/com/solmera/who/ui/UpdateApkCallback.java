/*
 * Receives the update-check response requested by WelcomeAc.requestUpdateApk and keeps a non-null
 * model in the static WelcomeAc.updateApkInfo, where it outlives the welcome screen.
 */
package com.solmera.who.ui;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.UpdateApkModel;

class UpdateApkCallback extends JsonCallback<UpdateApkModel> {
	final WelcomeAc welcome;

	UpdateApkCallback(WelcomeAc welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onSuccess(UpdateApkModel t) {
		if (t != null) {
			welcome.updateApkInfo = t;
		}
	}
}
