/*
 * Watches the login phone field. It shows the clear icon while the field has text and removes it
 * from the layout when the field is empty. It then sets the login button's selected state from
 * isInputValid, which also checks the password field.
 */
package com.solmera.who.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LoginPhoneWatcher implements TextWatcher {
    final LoginFragment fragment;

    LoginPhoneWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty counts both null and zero-length text as empty.
        if (!TextUtils.isEmpty(s)) {
            fragment.clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            fragment.clearPhoneIcon.setVisibility(View.GONE);
        }
        // The password field is checked too, so changing the phone alone can disable the button
        // when the password is shorter than 6 characters.
        if (fragment.isInputValid()) {
            fragment.loginButton.setSelected(true);
        } else {
            fragment.loginButton.setSelected(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
