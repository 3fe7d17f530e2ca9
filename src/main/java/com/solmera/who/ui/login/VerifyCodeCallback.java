/*
 * Handles the reply to a code request. A code of 0 starts the 60-second countdown. Any other code,
 * or a network error, sets countdown back to 0 and makes the link tappable again if the phone
 * still has 11 characters.
 */
package com.solmera.who.ui.login;

import com.solmera.framework.net.callback.JsonCallback;

import org.json.JSONObject;

class VerifyCodeCallback extends JsonCallback<JSONObject> {

    final FindPwdFragment fragment;

    VerifyCodeCallback(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optInt gives 0 when "code" is missing or not numeric, so such a reply counts as success
        // and starts the countdown.
        int code = result.optInt("code");
        if (code == 0) {
            fragment.startCountdown();
        } else {
            fragment.countdown = 0;
            fragment.verifyCodeNotify.setSelected(fragment.isCodeRequestable());
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.countdown = 0;
        fragment.verifyCodeNotify.setSelected(fragment.isCodeRequestable());
        super.onError(e);
    }
}
