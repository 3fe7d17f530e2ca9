/*
 * Watches the login password field. After each change it sets the login button selected when
 * LoginFragment.isInputValid passes, and unselected otherwise, so onClick logs in only once both
 * fields meet the length rules.
 */
package com.solmera.who.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {

    final LoginFragment fragment;

    LoginPasswordWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.isInputValid()) {
            fragment.loginButton.setSelected(true);
        } else {
            fragment.loginButton.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
