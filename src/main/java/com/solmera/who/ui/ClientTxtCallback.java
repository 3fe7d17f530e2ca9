package com.solmera.who.ui;

import com.solmera.framework.network.http.callback.HttpCallback;
import com.solmera.who.model.ClientTxtModel;

/**
 * When the client text result is present, it is stored and its share images are cached in the
 * background.
 */
class ClientTxtCallback extends HttpCallback<ClientTxtModel> {
	final WelcomeAc welcome;

	ClientTxtCallback(WelcomeAc welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onSuccess(ClientTxtModel t) {
		// Both checks are needed: prefetchSocialImages dereferences clientTxt without testing it
		// for null.
		if (t != null && t.result != null) {
			welcome.clientTxt = t.result;
			welcome.prefetchSocialImages();
		}
	}

	@Override
	public void onFailure(Throwable throwable) {
		super.onFailure(throwable);
	}
}
