/*
 * Settings menu: each row click either opens a settings screen or asks the SettingActivity host to
 * show the clean-cache or exit dialog. refresh sends a request to the logout URL, and
 * SettingInfoCallback then calls logout. logout stops the push socket service, overwrites the
 * stored token and starts LoginAc in a fresh task. It uses the application context saved when the
 * request was sent, so the sign-out can finish after the screen is gone.
 */
package com.solmera.who.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.socket.PushSocketService;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.util.PreferenceUtils;

public class SettingFragment extends PartFragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null);
		view.findViewById(R.id.tex_go_message_notify).setOnClickListener(this);
		view.findViewById(R.id.layout_go_about).setOnClickListener(this);
		view.findViewById(R.id.tex_clean_cache).setOnClickListener(this);
		view.findViewById(R.id.tex_exit).setOnClickListener(this);
		view.findViewById(R.id.tex_go_feedback).setOnClickListener(this);
		view.findViewById(R.id.setting_modify_pwd).setOnClickListener(this);
		view.findViewById(R.id.tex_quest).setOnClickListener(this);
		
		View upImageView = view.findViewById(R.id.img_update_point);
		// The update dot shows only when the welcome screen left update info with a non-null
		// result.
		if (WelcomeAc.updateApkInfo != null
				&& WelcomeAc.updateApkInfo.result != null) {
			upImageView.setVisibility(View.VISIBLE);
		} else {
			upImageView.setVisibility(View.GONE);
			
		}
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tex_go_message_notify:
			// Reuses the host's own intent, so its extras are passed on and that intent object's
			// target class is changed.
			Intent intent = getActivity().getIntent();
			intent.setClass(getActivity(), MessageNotifyActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_modify_pwd:
			startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
			break;
		case R.id.layout_go_about:
			Intent intent1 = getActivity().getIntent();
			intent1.setClass(getActivity(), AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.tex_quest:
			startActivity(new Intent(getActivity(), QuestionActivity.class));
			break;
		case R.id.tex_go_feedback:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		case R.id.tex_clean_cache:
			((SettingActivity) getActivity()).showCleanCacheDialog();
			break;
		case R.id.tex_exit:
			((SettingActivity) getActivity()).showExitDialog();
			break;
		default:
			break;
		}
	}

	public void refresh() {
		// Without an attached activity there is no context for the request, so nothing is sent.
		if (getActivity() != null) {
			loadSettingInfo();
		}
	}

	/** Set when the logout request is sent; its answer may come after the screen is gone. */
	private Context appContext;

	final void logout() {
		// Does nothing while LoginAc reports it is resumed. The application context lets the
		// sign-out go on once the screen is gone.
		if (!LoginAc.isLoggedIn()) {
			// 先关闭长连接服务
			Intent i = new Intent(appContext, PushSocketService.class);
			appContext.stopService(i);
			PreferenceUtils.setToken(appContext, "");

			Intent i2 = new Intent(appContext, LoginAc.class);
			// CLEAR_TASK with NEW_TASK removes the existing task's activities, so back does not
			// return to settings. NEW_TASK is also required to start an activity from the
			// application context.
			i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(i2);
		}
	}

	private void loadSettingInfo() {
		DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getLogoutUrl());
		downloadTask.setHandler(new SettingInfoCallback(this));
		// Saved before execute so that logout, run later from the callback, finds it set.
		appContext = getActivity().getApplicationContext();
		downloadTask.execute(appContext);
	}
}
