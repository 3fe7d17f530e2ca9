/*
 * Receives the client-text response started by WelcomeAc.requestClientTxt, stores its result in
 * the static WelcomeAc.clientTxt, and then asks WelcomeAc to prefetch the share images it names.
 */
package com.solmera.who.ui;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.ClientTxtModel;

class ClientTxtCallback extends JsonCallback<ClientTxtModel> {
	final WelcomeAc welcome;

	ClientTxtCallback(WelcomeAc welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onSuccess(ClientTxtModel t) {
		// A null model or result leaves clientTxt as it was and skips the prefetch, which reads
		// clientTxt without a null check.
		if (t != null && t.result != null) {
			welcome.clientTxt = t.result;
			welcome.prefetchSocialImages();
		}
	}

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}
}
