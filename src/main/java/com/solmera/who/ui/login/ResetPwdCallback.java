/*
 * Handles the password reset reply. A code of 0 goes straight to autoLogin and leaves the loading
 * overlay up for AutoLoginCallback to hide. Any other code, or a network error, hides the overlay
 * here.
 */
package com.solmera.who.ui.login;

import com.solmera.framework.net.callback.JsonCallback;

import org.json.JSONObject;

class ResetPwdCallback extends JsonCallback<JSONObject> {
    final FindPwdFragment fragment;

    ResetPwdCallback(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void onSuccess(JSONObject result) {
        // optInt gives 0 when "code" is absent or not numeric, so such a reply takes the autoLogin
        // path.
        int code = result.optInt("code");
        if (code == 0) {
            fragment.autoLogin(); 
        } else {
            fragment.loadingLayout.hideAllStates(); 

        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.loadingLayout.hideAllStates();
    }
}
