/*
 * Password change form. The fragment watches all three fields and, after each edit, checks
 * isFormValid to set the submit button's highlight. Pressing the button sends the three values to
 * the change-password URL and shows a loading overlay. ModifyPwdCallback handles the outcome: it
 * hides the overlay and, on success, finishes the activity.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.widget.LoadingLayout;

public class ModifyPwdFragment extends PartFragment implements TextWatcher,
		OnClickListener {

	private EditText oldPwdEdit = null;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;

	private Button submitButton = null;

	/**
	 * Package-visible so ModifyPwdCallback can hide its loading state.
	 */
	LoadingLayout loadingLayout = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_modify_pwd, null);

		loadingLayout = (LoadingLayout) view.findViewById(R.id.content);
		oldPwdEdit = (EditText) view.findViewById(R.id.old_pwd_edt);
		newPwdEdit = (EditText) view.findViewById(R.id.pwd_edt);
		confirmPwdEdit = (EditText) view.findViewById(R.id.pwd_again_edt);
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		// The watchers are bound only after all fields and the button are found, because
		// onTextChanged reads every one of them.
		bindInputWatchers();
		return view;
	}

	private void bindInputWatchers() {
		oldPwdEdit.addTextChangedListener(this);
		newPwdEdit.addTextChangedListener(this);
		confirmPwdEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submitPasswordChange();
			break;
		}
	}

	/**
	 * Sends whatever the fields hold; the server receives both new-password entries, as pwd and
	 * pwd2.
	 */
	private void submitPasswordChange() {
		DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(
				getActivity()).getChangePasswordUrl());
		downloadTask.addParam("old_pwd", oldPwdEdit.getText().toString());
		downloadTask.addParam("pwd", newPwdEdit.getText().toString());
		downloadTask.addParam("pwd2", confirmPwdEdit.getText().toString());
		downloadTask.setHandler(new ModifyPwdCallback(this))
				.setBackground(true).execute(getActivity());
		// The overlay appears right after the request starts, and only the callback's success or
		// error path hides it.
		loadingLayout.showLoading();
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// A valid form makes the button selected and white; otherwise it is unselected and
		// lavender.
		if (isFormValid()) {
			submitButton.setSelected(true);
			submitButton.setTextColor(getActivity().getResources().getColor(
					R.color.white));
		} else {
			submitButton.setSelected(false);
			submitButton.setTextColor(getActivity().getResources().getColor(
					R.color.lavender));
		}
	}

	/**
	 * The form is valid only when all three fields are non-empty and the two new entries match
	 * exactly. For example, "abc"/"abc" passes, while "abc"/"abd" or "abc"/"" fails. The old
	 * password is not compared with the new one.
	 */
	private boolean isFormValid() {
		if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
			return false;
		} else {
			String newpwd = newPwdEdit.getText().toString();
			String pwd2 = confirmPwdEdit.getText().toString();
			if (TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(pwd2)) {
				return false;
			} else if (newpwd.equals(pwd2)) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
