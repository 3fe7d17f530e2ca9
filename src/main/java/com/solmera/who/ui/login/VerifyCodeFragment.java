/*
 * Second registration step. It shows the phone number from the activity intent and runs a
 * 60-second countdown before a new code can be requested. It then submits the code, phone and both
 * passwords to the registration URL. CountdownTask2 ticks on a Timer thread and sends each value
 * to handler, and handleMessage updates the get-code link on the main thread. ResendCodeCallback
 * restarts the countdown, and LoginCallback2 completes the login.
 */
package com.solmera.who.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.LoginModel;
import com.solmera.who.model.SendCheckModel;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.widget.LoadingLayout;

import java.util.Timer;

/**
 * 注册-手机号验证
 */
public class VerifyCodeFragment extends PartFragment implements Handler.Callback, View.OnClickListener {

	private EditText codeEdit = null;
	private TextView notifyText = null;
	private TextView getCodeButton;
	Button submitButton = null;
	private TextView warningText;
	/** 获取验证码启动倒计时 */
	Timer timer;

	/** 倒计时剩余秒数 */
	protected int countdown;
	LoadingLayout loadingLayout = null;
	protected Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_verify_code, null);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.content);
		codeEdit = (EditText) view.findViewById(R.id.verify_code_edt);
		notifyText = (TextView) view.findViewById(R.id.verify_code_notify_tv);
		getCodeButton = (TextView) view.findViewById(R.id.verify_code_get_tv);
		warningText = (TextView) view.findViewById(R.id.tex_check_warning);
		submitButton = (Button) view.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		showNotifyText();
		addCodeWatcher();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Uses the registration text loaded by WelcomeAc when present, else the built-in string.
		warningText.setText(WelcomeAc.clientTxt == null ? getString(R.string.reg_check_warning) : WelcomeAc.clientTxt.reg_info);
		// The handler must exist before startCountdown, because the first tick runs at once and
		// posts to it.
		handler = new Handler(this);
		startCountdown();
		super.onActivityCreated(savedInstanceState);

	}


	/**
	 * 给验证码输入框添加文字改变监听器
	 */
	private void addCodeWatcher() {
		codeEdit.addTextChangedListener(new VerifyCodeWatcher(this));
	}

	/**
	 * 显示手机号留言
	 */
	private void showNotifyText() {

		// The phone extra is formatted into the notify string and parsed as HTML, so markup in
		// that resource is rendered.
		notifyText.setText(Html.fromHtml(String.format(getString(R.string.verify_notify), getActivity().getIntent().getStringExtra("phone"))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn:
				submitCode();
				break;
			case R.id.verify_code_get_tv:
				// The link is selected only when the countdown reached zero, so taps during the
				// countdown do nothing.
				if (getCodeButton.isSelected()) {

					resendCode();
				}
				break;
		}
	}

	/**
	 * 提交注册
	 */
	private void submitCode() {
		// An empty code does nothing and shows no toast.
		if (isCodeEntered()) {
			String phone = getActivity().getIntent().getStringExtra("phone");
			DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getRegUrl());
			task.addParam("check", codeEdit.getEditableText().toString());
			task.addParam("phone", phone);
			task.addParam("pwd", getActivity().getIntent().getStringExtra("pwd1"));
			task.addParam("pwd2", getActivity().getIntent().getStringExtra("pwd2"));
			task.setHandler(new LoginCallback2(this).setType(LoginModel.class)).execute(getActivity());
			loadingLayout.showLoading();
		}

	}

	/**
	 * 重新发送手机验证
	 */
	private void resendCode() {

		// The countdown restarts only when ResendCodeCallback gets code 0.
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(getActivity()).getSendCheckUrl());
		task.addParam("phone", getActivity().getIntent().getStringExtra("phone"));
		task.setHandler(new ResendCodeCallback(this).setType(SendCheckModel.class)).execute(getActivity());
	}

	/**
	 * 判断输入框输入是否为空
	 */
	final boolean isCodeEntered() {
		return !TextUtils.isEmpty(codeEdit.getEditableText().toString());
	}

	/**
	 * 销毁时，停止倒计时事件
	 */

	@Override
	public void onDestroy() {

		// Cancelling stops the timer thread, so no tick reaches a destroyed fragment.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		super.onDestroy();
	}

	/**
	 * 开始获取验证码倒计时
	 */
	final void startCountdown() {
		timer = new Timer();
		countdown = 60;
		CountdownTask2 task = new CountdownTask2(this);
		// CountdownTask2 decrements before sending, so the messages are 59, 58, … 0, one second
		// apart, with the first sent at once.
		timer.schedule(task, 0, 1000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Ticks can arrive after the fragment is detached, and those are dropped.
		if (getActivity() != null) {
			// Zero ends the countdown: the link turns selected and green so a tap resends. Any
			// other value, such as 42, is formatted into the again text with a grey, unselected
			// link.
			if (msg.what == 0) {
				getCodeButton.setText(R.string.get_verify_code);
				getCodeButton.setSelected(true);
				getCodeButton.setBackgroundResource(R.drawable.green_02_bg);
			} else {
				getCodeButton.setText(String.format(getString(R.string.get_verify_code_again), msg.what));
				getCodeButton.setSelected(false);
				getCodeButton.setBackgroundResource(R.drawable.grey_02_bg);
			}
		}
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// by default.
		return false;
	}
}
