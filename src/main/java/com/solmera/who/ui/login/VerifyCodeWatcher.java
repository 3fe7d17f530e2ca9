/*
 * Keeps the submit button's look in step with the code field. It is selected with white text when
 * isCodeEntered finds text, and unselected with lavender text when the field is empty.
 */
package com.solmera.who.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.solmera.who.R;

/**
 * 验证codefragment 验证码输入框监听器
 */
class VerifyCodeWatcher implements TextWatcher {

	final VerifyCodeFragment fragment;

	VerifyCodeWatcher(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any single character counts, since the code's length is not checked.
		if (fragment.isCodeEntered()) {
			fragment.submitButton.setSelected(true);
			fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.white));
		} else {
			fragment.submitButton.setSelected(false);
			fragment.submitButton.setTextColor(fragment.getResources().getColor(R.color.lavender));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
