/*
 * Hosts SettingFragment and shows two confirmation dialogs, one for clearing the cache and one for
 * leaving the account. Both are stored in the one dialog field. Their cancel buttons, and the
 * cache dialog's confirm button, report to onClick here. The exit dialog's confirm button goes to
 * ExitConfirmListener instead, so the confirm branch of onClick only handles cache clearing, which
 * runs CacheCleaner on a new thread.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.MessageDialog;

public class SettingActivity extends KnBaseActivity implements View.OnClickListener {
	/**
	 * Holds whichever dialog was created last, and onClick dismisses that one.
	 */
	MessageDialog dialog;
	SettingFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		fragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("SettingFragment");
		if (fragment == null) {
			fragment = new SettingFragment();
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, fragment, "SettingFragment");
			transaction.commit();
		}

	}

	@Override
	public void initMiddleText(TextView textView) {
		textView.setText(R.string.setting);
	}


	public void showCleanCacheDialog() {
		dialog = MessageDialog.create(this);
		dialog.setMessage(getString(R.string.sure_clean_cache));
		dialog.setLeftButton(getString(R.string.cancel), this);
		dialog.setRightButton(getString(R.string.sure), this);
		dialog.show();
	}

	public void showExitDialog() {
		dialog = MessageDialog.create(this);
		dialog.setIconResource(R.drawable.dialog_icon1);
		dialog.setMessage(getString(R.string.sure_exit_account));
		dialog.setLeftButton(getString(R.string.cancel), this);
		dialog.setRightButton(getString(R.string.sure), new ExitConfirmListener(this));
		dialog.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tex_left:
			dialog.dismiss();
			break;
		case R.id.tex_right:
			// The toast appears as soon as the thread is started, not when cleaning finishes.
			cleanCache();
			ToastUtil.showShortRes(this, R.string.clean_cache_success);
			dialog.dismiss();
			break;

		}


	}

	private void cleanCache() {
		// Runs off the UI thread, with CacheCleaner given this activity.
		new Thread(new CacheCleaner(this)).start();
	}

}
