/*
 * Runs when the update download starts. It marks an update as in progress and deletes any APK left
 * at the save path, so the new download is written to a fresh file.
 */
package com.solmera.who.util;

import com.solmera.framework.net.listener.AbstractDownloadTask;
import com.solmera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

class OldApkCleaner extends AbstractDownloadTask<Void> {

	final AppUpdateDownloader owner;

	OldApkCleaner(AppUpdateDownloader updateDownloader) {
		owner = updateDownloader;
	}

	@Override
	public void onStart() {
		AppUpdateDownloader.updating = true;
		try {
			File old = new File(owner.getSavePath());
			if (old.exists()) {
				old.delete();
			}
		} catch (FileNotFoundException e) {
			// If the path cannot be resolved, the flag is cleared and failure is reported;
			// super.onStart still runs afterwards.
			AppUpdateDownloader.updating = false;
			ToastUtil.showShortText(owner.appContext, "请插入SD卡");
			owner.sendFailureBroadcast();
		}
		super.onStart();
	}

}
