/*
 * Clears the nickname hint while the empty field has focus and restores the stored hint when focus
 * leaves, then hides the keyboard. A field that holds text keeps its hint.
 */
package com.solmera.who.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;

/**
 * SetGenderActivity 焦点监听器，控制昵称输入框的提示内容
 */
class SetGenderFocusListener implements View.OnFocusChangeListener {

	final SetGenderActivity activity;
	final String hint;

	SetGenderFocusListener(SetGenderActivity activity, String hint) {
		this.activity = activity;
		// No nickname extra means the field showed the default hint, which blur restores.
		this.hint = hint == null ? activity.getString(R.string.please_input_nickname) : hint;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			DebugLog.logDebugTag("MSG", "hasfocus");
			if (TextUtils.isEmpty(activity.nicknameEdit.getText().toString())) {
				activity.nicknameEdit.setHint("");
			}
		} else {
			DebugLog.logDebugTag("MSG", "not hasfocus");
			if (TextUtils.isEmpty(activity.nicknameEdit.getText().toString())) {
				activity.nicknameEdit.setHint(hint);
			}
			// The keyboard is hidden on every blur, whether or not the field is empty.
			activity.hideKeyboard();
		}

	}
}
