/*
 * Registration form where the user enters a phone number and the password twice. On submit the
 * input is checked and a send-check request goes out for the phone number.
 * RegisterSendCheckCallback handles the reply and calls goToVerifyCode on success, which passes
 * the phone and both passwords to the verify-code screen. RegisterPhoneWatcher styles the submit
 * button by phone length. The submitting flag is set here and cleared only by that callback.
 */
package com.solmera.who.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.SendCheckModel;
import com.solmera.who.util.DeviceUtils;
import com.solmera.who.widget.LoadingLayout;

/**
 * 注册—输入手机号和密码
 */
public class RegisterFragment extends PartFragment implements View.OnClickListener {

	EditText phoneEdit = null;
	private EditText passwordEdit = null;
	private EditText passwordAgainEdit = null;
	Button submitButton = null;

	/** 表单是否在提交中，用来避免重复提交 */
	protected boolean submitting;
	LoadingLayout loadingLayout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_register, null);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.content);
		phoneEdit = (EditText) view.findViewById(R.id.register_phone_num_edt);
		passwordEdit = (EditText) view.findViewById(R.id.register_passwd_edt);
		passwordAgainEdit = (EditText) view.findViewById(R.id.register_passwd_again_edt);
		submitButton = (Button) view.findViewById(R.id.register_btn);
		submitButton.setOnClickListener(this);
		addPhoneWatcher();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadSavedPhone();
	}

	/**
	 * Prefills the phone field when DeviceUtils returns a non-empty number and leaves it blank
	 * otherwise.
	 */
	private void loadSavedPhone() {
		String phone = DeviceUtils.getPhoneNumber(getActivity());
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_btn:
				submit();
				break;
		}
	}

	/**
	 * 发送验证码请求
	 */
	private void submit() {
		// Validation runs before the submitting check, so an invalid form still shows its toast
		// while a request is pending.
		if (!validateInput()) {
			return;
		}
		if (submitting) {
			return;
		}

		// Stays true until RegisterSendCheckCallback answers, so taps during the request are
		// ignored.
		submitting = true;
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getSendCheckUrl());
		task.addParam("phone", phoneEdit.getEditableText().toString());

		task.setHandler(new RegisterSendCheckCallback(this).setType(SendCheckModel.class)).execute(getActivity());
		loadingLayout.showLoading();
	}

	/**
	 * 给手机号输入框设置文字改变监听器
	 */
	private void addPhoneWatcher() {
		phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
	}

	/**
	 * 跳转到验证码认证界面
	 */
	final void goToVerifyCode() {
		// The callback may arrive after the fragment is detached, and then nothing is started.
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), VerifyCodeCheckAc.class);
			// These extra keys must match the ones VerifyCodeFragment reads from its activity's
			// intent.
			intent.putExtra("phone", phoneEdit.getEditableText().toString());
			intent.putExtra("pwd1", passwordEdit.getEditableText().toString());
			intent.putExtra("pwd2", passwordAgainEdit.getEditableText().toString());
			startActivity(intent);
		}
	}

	/**
	 * 判断手机号 和两次密码
	 */
	private boolean validateInput() {

		boolean success = true;

		// Only the length is checked here, and it must be exactly 11 characters; this case shows
		// no toast.
		if (phoneEdit.getEditableText().toString().length() != 11) {
			success = false;
		} else if (passwordEdit.getEditableText().toString().length() < 6
				 || passwordAgainEdit.getEditableText().toString().length() < 6) {
			success = false;
			ToastUtil.showShortRes(getActivity(), R.string.passwd_length_error);
		} else if (!passwordEdit.getText().toString().equals(passwordAgainEdit.getText().toString())) {
			success = false;
			ToastUtil.showShortRes(getActivity(), R.string.pwd_not_equals);
		}
		return success;
	}
}
