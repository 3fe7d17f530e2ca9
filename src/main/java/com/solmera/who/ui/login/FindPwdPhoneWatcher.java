/*
 * Watches the reset phone field. After each change it sets the code link selected only when a code
 * may be requested, and the submit button selected only when the whole form is valid. Unlike the
 * fragment's own watcher, it leaves the button's text colour unchanged.
 */
package com.solmera.who.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class FindPwdPhoneWatcher implements TextWatcher {

    final FindPwdFragment fragment;

    FindPwdPhoneWatcher(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.isCodeRequestable()) {
            fragment.verifyCodeNotify.setSelected(true);
        } else {
            fragment.verifyCodeNotify.setSelected(false);
        }

        if (fragment.isFormValid()) {
            fragment.submitButton.setSelected(true);
        } else {
            fragment.submitButton.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
