/*
 * Password reset form with a phone field, a six-character code field and two password fields.
 * Tapping the code link sends a code request through VerifyCodeCallback. On success that callback
 * starts a 60-second Timer, and its CountdownTask posts each remaining second to this fragment's
 * Handler so the link can be updated. Text watchers re-check the form on every edit and set the
 * submit button's selected state. Submitting posts the reset; ResetPwdCallback calls autoLogin on
 * success, and AutoLoginCallback then opens the main screen. The countdown, timer, handler and
 * several views are package-visible because those helper classes read and write them.
 */
package com.solmera.who.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.solmera.who.widget.LoadingLayout;

import java.util.Timer;

public class FindPwdFragment extends PartFragment implements Handler.Callback,TextWatcher,View.OnClickListener{
	private EditText phoneEdit;
	private EditText verifyCodeEdit = null;
	private EditText pwdEdit;
	private EditText pwdAgainEdit;
	TextView verifyCodeNotify = null;
	Button submitButton = null;
	LoadingLayout loadingLayout = null;

	
	
	/**
	 * Non-null only while a countdown runs; CountdownTask and onDestroy both cancel it and set it
	 * back to null.
	 */
	Timer countdownTimer;

	/**
	 * Seconds left before another code may be requested; zero is the state in which
	 * isCodeRequestable can pass.
	 */
	protected int countdown;

	Handler handler;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Created here on the main thread, so messages sent from the Timer thread are delivered to
		// handleMessage on the UI thread.
		handler = new Handler(this);
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_find_pwd, null);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.content);
		phoneEdit = (EditText) view.findViewById(R.id.phone_num_edt);
        verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code_edt);
        pwdEdit = (EditText) view.findViewById(R.id.pwd_edt);
        pwdAgainEdit = (EditText) view.findViewById(R.id.pwd_again_edt);
        verifyCodeNotify = (TextView) view.findViewById(R.id.verify_code_notify_tv);
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        verifyCodeNotify.setOnClickListener(this);
        bindTextWatchers();
		return view;
	}
	

    private void bindTextWatchers() {
        phoneEdit.addTextChangedListener(new FindPwdPhoneWatcher(this));
        verifyCodeEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);
        pwdAgainEdit.addTextChangedListener(this);
    }
    
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verify_code_notify_tv:
			// The link's selected state acts as its enabled flag. Setting countdown to 60 and
			// unselecting the link before the request blocks repeat taps while the request is in
			// flight. VerifyCodeCallback sets countdown back to 0 if the request fails.
			if (verifyCodeNotify.isSelected()) {
                countdown = 60;
                verifyCodeNotify.setSelected(false);
                requestVerifyCode();
            }
			break;
		case R.id.submit_btn:
			submitReset();
			break;
		}
	}
    
    private void requestVerifyCode() {
        DownloadTask req = new DownloadTask(ApiUrls.getInstance(getActivity()).getSendPasswordCodeUrl());
        req.addParam("phone", phoneEdit.getText().toString());
        req.setHandler(new VerifyCodeCallback(this));
        req.setBackground(true).execute(getActivity());

    }
    
    /**
     * Sends the code, the phone and both passwords. The loading overlay shown afterwards is hidden
     * by ResetPwdCallback or AutoLoginCallback.
     */
    private void submitReset() {
        DownloadTask req = new DownloadTask(ApiUrls.getInstance(getActivity()).getPasswordUrl());
        req.addParam("check", verifyCodeEdit.getEditableText().toString());
        req.addParam("phone", phoneEdit.getText().toString());
        req.addParam("pwd", pwdEdit.getText().toString());
        req.addParam("pwd2", pwdAgainEdit.getText().toString());
        req.setHandler(new ResetPwdCallback(this)).setBackground(true).execute(getActivity());
        loadingLayout.showLoading();
    }

    /**
     * Logs in with the phone and the new password from the form; the reply is parsed as LoginModel
     * and handled by AutoLoginCallback.
     */
    final void autoLogin() {
        String phone = phoneEdit.getEditableText().toString();
        DownloadTask req = new DownloadTask(ApiUrls.getInstance(getActivity()).getLoginUrl());
        req.addParam("phone", phone);
        req.addParam("pwd", pwdEdit.getEditableText().toString());
        req.setHandler(new AutoLoginCallback(this).setType(LoginModel.class)).setBackground(true).execute(getActivity());
    }
    
    final boolean isCodeRequestable() {
        String phone = phoneEdit.getEditableText().toString();
        // Requires exactly 11 characters and no running countdown; a 10-character entry returns
        // false even when countdown is 0.
        return phone != null && phone.length() == 11 && countdown == 0;
    }
    
	/**
	 * Passes only when the phone has 11 characters, the code has exactly 6, and both passwords are
	 * non-empty and equal. For example, passwords "abc" and "abcd" fail on the last check.
	 */
	final boolean isFormValid() {
        String phone = phoneEdit.getEditableText().toString();
        if (phone == null || phone.length() != 11) {
            return false;
        }
        String code = verifyCodeEdit.getText().toString();
        if (code == null || code.length() != 6) {
            return false;
        }
        
        String pwd = pwdEdit.getText().toString();
        String pwdAgain = pwdAgainEdit.getText().toString();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain) || !pwd.equals(pwdAgain)) {
            return false;
        }
        
        return true;
    }
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Runs for the code and both password fields. A valid form marks the button selected with
	 * white text; an invalid one unselects it with lavender text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (isFormValid()) {
            submitButton.setSelected(true);
            submitButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        } else {
            submitButton.setSelected(false);
            submitButton.setTextColor(getActivity().getResources().getColor(R.color.lavender));
        }
	}
	
	/**
	 * Starts a fresh Timer whose task runs immediately and then every 1000 ms. Starting from 60,
	 * the link shows 59, 58 and so on, until the message with value 0 restores it.
	 */
	final void startCountdown() {
        countdownTimer = new Timer();
        countdown = 60;
        CountdownTask task = new CountdownTask(this);
        countdownTimer.schedule(task, 0, 1000);
    }
    
    @Override
    public void onDestroy() {
        // Cancelling here stops the Timer thread from posting further ticks once the fragment is
        // destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Ticks can arrive after the fragment is detached, so the view updates are skipped when
		// there is no activity.
		if (getActivity() != null) {
            // msg.what carries the remaining seconds. A value of 0 restores the request label on a
            // green background; any other value is formatted into the again-label on a grey
            // background.
            if (msg.what == 0) {
                verifyCodeNotify.setText(R.string.get_verify_code);
                verifyCodeNotify.setBackgroundResource(R.drawable.green_02_bg);
            } else {
                verifyCodeNotify.setText(String.format(getString(R.string.get_verify_code_again), msg.what));
                verifyCodeNotify.setBackgroundResource(R.drawable.grey_02_bg);
            }
            // After each tick, the link becomes tappable only when countdown is zero and the phone
            // still has 11 characters.
            verifyCodeNotify.setSelected(isCodeRequestable());
        }
		return false;
	}


}
