/*
 * Downloads an update APK through the framework's DownloadTask and reports progress by
 * notification and by broadcast. start stores the URL, builds the notification, attaches three
 * helpers and then executes the task. OldApkCleaner runs when the transfer starts,
 * DownloadProgressListener runs during it, and ApkInstallCallback runs at the end. The helpers use
 * this object's package-private builder and context, and they write the static updating flag and
 * progress counters, so these statics describe the latest download across instances. Every
 * broadcast on ACTION_UPDATE carries EXTRA_TYPE with a success, failure or progress code.
 */
package com.solmera.who.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.ui.setting.AboutActivity;
import com.solmera.who.ui.setting.SettingActivity;

import java.io.FileNotFoundException;

public class AppUpdateDownloader extends DownloadTask {
	/**
	 * Set true by OldApkCleaner when the transfer starts. Set back to false on finish, on install,
	 * or on any reported failure.
	 */
	static boolean updating = false;
	public static long downloadedBytes;
	public static long totalBytes;
	public static int progressPercent = 0;
	public static int TYPE_SUCCESS = 0;
	public static int TYPE_FAILURE = 1;
	public static int TYPE_PROGRESS = 2;
	public static String EXTRA_TYPE = "receiver_type";
	public static String EXTRA_PROGRESS = "receiver_progress";
	public static String ACTION_UPDATE = "com.solmera.app.update.apk";

	private String downloadUrl;
	private NotificationManager notificationManager = null;
	NotificationCompat.Builder notificationBuilder;

	final Context appContext;

	private AppUpdateDownloader(Context context) {
		appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static AppUpdateDownloader create(Context context) {
		return new AppUpdateDownloader(context);
	}

	/**
	 * Order matters. The builder must exist before runDownload, because its failure path writes to
	 * the builder. The listener, callback and handler must all be set before execute.
	 */
	public void start(String location) {
		this.downloadUrl = location;
		buildNotification();
		runDownload();
		execute(appContext);
	}

	private void buildNotification() {
		notificationBuilder = new NotificationCompat.Builder(appContext);
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.who_ic_launcher))
				.setSmallIcon(R.drawable.who_ic_launcher, -2).setProgress(0, 0, true).setAutoCancel(true)
				.setContentTitle(appContext.getText(R.string.app_name) + "正在更新");

		Intent resultIntent = new Intent(appContext, MainTabActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
		stackBuilder.addNextIntentWithParentStack(resultIntent);
		stackBuilder.addNextIntent(new Intent(appContext, SettingActivity.class));
		stackBuilder.addNextIntent(new Intent(appContext, AboutActivity.class));

		// With FLAG_UPDATE_CURRENT, a reused pending intent takes this back stack. Tapping the
		// notification opens AboutActivity, with SettingActivity and MainTabActivity beneath it.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(resultPendingIntent);
	}

	final void showNotification() {
		// cancelNotification uses the same fixed id, so each call replaces the one update
		// notification.
		notificationManager.notify(20000, notificationBuilder.build());
	}

	final void cancelNotification() {
		notificationManager.cancel(20000);
	}

	final String getSavePath() throws FileNotFoundException {
		return StoragePaths.getApkFile("com.solmera.app");
	}

	void sendProgress(int progress) {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra(EXTRA_TYPE, TYPE_PROGRESS);
		intent.putExtra(EXTRA_PROGRESS, progress);
		appContext.sendBroadcast(intent);
	}

	final void sendSuccessBroadcast() {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra(EXTRA_TYPE, TYPE_SUCCESS);
		appContext.sendBroadcast(intent);
	}

	final void sendFailureBroadcast() {
		Intent intent = new Intent(ACTION_UPDATE);
		intent.putExtra(EXTRA_TYPE, TYPE_FAILURE);
		appContext.sendBroadcast(intent);
	}

	private void runDownload() {
		String q = ApiUrls.getInstance(appContext).getRawUrl(downloadUrl);
		DebugLog.logDebug("update url is:" + q);
		setUrl(q);
		setState(1);

		setListener(new OldApkCleaner(this));
		setProgressCallback(new DownloadProgressListener(this));

		try {
			// The handler receives the local APK path. If getSavePath throws, the catch reports
			// failure through the flag, a broadcast, a toast and the notification.
			setHandler(new ApkInstallCallback(this).setPath(getSavePath()));
		} catch (FileNotFoundException e) {
			updating = false;
			sendFailureBroadcast();
			ToastUtil.showShortText(appContext, "请插入SD卡!!");
			notificationBuilder.setContentTitle("更新失败！");
			showNotification();
		}
	}
}
