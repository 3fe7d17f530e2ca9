/*
 * Submits the typed label through the put-tag widget while the fragment reports no label put yet,
 * and otherwise toasts that only one is allowed.
 */
package com.solmera.who.ui.friends;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;

class SubmitClickListener implements View.OnClickListener {
	final FriendsTagFragment fragment;

	SubmitClickListener(FriendsTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.canPutTag()) {
			fragment.putTagLayout.submitTag(fragment.putTagLayout.getEditText().getText().toString());
		} else {
			ToastUtil.showToastText(fragment.getActivity(), fragment.getActivity().getString(R.string.only_can_put_once), Toast.LENGTH_SHORT);
		}
		// The soft keyboard is hidden whether or not a submit was sent.
		InputMethodManager im = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(fragment.putTagLayout.getEditText().getWindowToken(), 0);
	}
}
