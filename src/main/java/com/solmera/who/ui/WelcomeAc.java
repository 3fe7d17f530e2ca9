/*
 * Runs the splash screen. It starts the update-check and client-text requests, reads the installed
 * version code, and after one second hands off to LaunchRunnable, which chooses the next screen
 * and finishes this activity. Both responses arrive through UpdateApkCallback and
 * ClientTxtCallback and land in static fields, so later screens can read them after this activity
 * is gone. The client-text callback also triggers prefetchSocialImages. Expression and emoji data
 * are initialized here with the application context.
 */
package com.solmera.who.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.jalneria.EmojiCodec;
import com.solmera.framework.AppSettings;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.ClientTxtModel;
import com.solmera.who.model.UpdateApkModel;
import com.solmera.who.ui.chat.expression.ExpressionManager;
import com.solmera.who.util.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class WelcomeAc extends FragmentActivity {
	Handler handler = null;
	int versionCode;
	/**
	 * Both stay null until their responses arrive, which may happen after the welcome screen has
	 * closed.
	 */
	public static UpdateApkModel updateApkInfo;
	public static ClientTxtModel.ClientTxtEntity clientTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the package lookup fails, only the update request is skipped, and the splash still
		// continues.
		try {
			requestUpdateApk();
		} catch (NameNotFoundException e2) {
			e2.printStackTrace();
		}
		requestClientTxt();

		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= 60; i++) {
				sb.append(i).append(',');
			}
			DebugLog.logDebug(sb.toString());
		}

		setContentView(R.layout.ac_welcom);
		try {
			// Must run before scheduleLaunch, because LaunchRunnable stores versionCode on first
			// run; if the lookup fails, the value stays 0.
			readVersionCode();
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		handler = new Handler();
		scheduleLaunch();

		// 表情初始化
		ExpressionManager.init(this.getApplicationContext());
		EmojiCodec.getInstance(this.getApplicationContext());

		com.d.a.f.b(this);
	}

	private void readVersionCode() throws NameNotFoundException {
		PackageManager manager = getPackageManager();
		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
		versionCode = info.versionCode;
	}

	private void scheduleLaunch() {
		// Delays the hand-off by 1000 ms on the main thread, so the handler must be created first.
		handler.postDelayed(new LaunchRunnable(this), 1000);
	}

	public void requestUpdateApk() throws NameNotFoundException {
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(this).getSystemAndroidUrl());
		PackageManager manager = getPackageManager();
		PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
		// Sends the installed versionCode as the version parameter, read again here rather than
		// taken from the versionCode field.
		task.addParam("version", info.versionCode);
		task.setHandler(new UpdateApkCallback(this).setType(UpdateApkModel.class));
		task.execute(this);
	}

	public void requestClientTxt() {
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(this).getClientTxtUrl());
		task.setHandler(new ClientTxtCallback(this).setType(ClientTxtModel.class));
		task.execute(this);
	}

	/**
	 * Called only after ClientTxtCallback sets a non-null clientTxt, because each field is read
	 * without a null check on clientTxt.
	 */
	final void prefetchSocialImages() {
		cacheSocialImage(clientTxt.feed_weibo);
		cacheSocialImage(clientTxt.feed_weixin_chat);
		cacheSocialImage(clientTxt.feed_weixin_circle);
	}

	private void cacheSocialImage(ClientTxtModel.SocialText share) {
		if (share == null || TextUtils.isEmpty(share.img)) {
			return;
		}
		// The config maps an image URL to a cached file path. The image is downloaded when that
		// file is missing, or when the lookup throws FileNotFoundException.
		try {
			File file = new File(AppSettings.getConfig().getString(share.img));
			if (!file.exists()) {
				BitmapUtils.downloadToCache(share.img, this);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			BitmapUtils.downloadToCache(share.img, this);
		}
	}
}
