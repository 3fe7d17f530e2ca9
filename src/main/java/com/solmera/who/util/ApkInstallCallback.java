/*
 * Handles the end of an update download. On success it clears the progress notification,
 * broadcasts success, clears the updating flag and opens the saved APK in the system installer. On
 * failure it clears the flag, marks the notification failed, broadcasts failure and shows a toast.
 */
package com.solmera.who.util;

import android.content.Intent;
import android.net.Uri;

import com.solmera.framework.net.callback.ResultCallback;
import com.solmera.framework.util.ToastUtil;

import java.io.File;

class ApkInstallCallback extends ResultCallback {

	final AppUpdateDownloader owner;

	ApkInstallCallback(AppUpdateDownloader updateDownloader) {
		owner = updateDownloader;
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to String and is the local path of the saved file.
		installApk((String) result);
	}

	public void installApk(String apk) {
		owner.cancelNotification();
		owner.sendSuccessBroadcast();
		AppUpdateDownloader.updating = false;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
		owner.appContext.startActivity(intent);
	}

	@Override
	public void onError(Throwable error) {
		AppUpdateDownloader.updating = false;
		owner.notificationBuilder.setContentTitle("更新失败！");
		owner.sendFailureBroadcast();
		owner.showNotification();
		ToastUtil.showShortText(owner.getContext(), "更新失败！！");
		error.printStackTrace();
	}
}
