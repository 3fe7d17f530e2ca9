/*
 * Connects the loading overlay's reload action to LoginFragment.doLogin, so a retry resends
 * whatever the phone and password fields currently hold.
 */
package com.solmera.who.ui.login;

import com.solmera.who.widget.OnRefreshLoadingListener;

class RetryLoginListener implements OnRefreshLoadingListener {
    final LoginFragment fragment;

    RetryLoginListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.doLogin();
    }
}
