/*
 * Recolours the feedback send button as the text changes: lavender while the input is empty, white
 * otherwise.
 */
package com.solmera.who.ui.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.solmera.who.R;

class FeedbackTextWatcher implements TextWatcher {
	final FeedbackFragment fragment;

	FeedbackTextWatcher(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// The cast assumes the fragment sits in a FeedbackActivity; the null check covers
		// getSendButton returning null.
		TextView send = ((FeedbackActivity) fragment.getActivity())
				.getSendButton();
		if (send != null) {
			// isEmpty is true for both null and zero-length text, for example right after the last
			// character is deleted.
			if (TextUtils.isEmpty(arg0)) {
				send.setTextColor(fragment.getResources().getColor(
						R.color.lavender));
			} else {
				send.setTextColor(fragment.getResources().getColor(
						R.color.white));
			}
		}
	}
}
