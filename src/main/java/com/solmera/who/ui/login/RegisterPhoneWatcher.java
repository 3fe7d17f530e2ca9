/*
 * Text watcher that selects the register button with white text once the phone field holds exactly
 * 11 characters, and unselects it with lavender text otherwise.
 */
package com.solmera.who.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.solmera.who.R;

class RegisterPhoneWatcher implements TextWatcher {

	final RegisterFragment fragment;

	RegisterPhoneWatcher(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field rather than s, so the full current text is measured; 10 or 12 characters
		// both give the unselected style.
		if (fragment.phoneEdit.getEditableText().toString().length() == 11) {
			fragment.submitButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
			fragment.submitButton.setSelected(true);
		} else {
			fragment.submitButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.lavender));
			fragment.submitButton.setSelected(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
