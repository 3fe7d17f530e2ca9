/*
 * Copies update download progress into AppUpdateDownloader's static counters and limits broadcasts
 * and notification refreshes to about one per second.
 */
package com.solmera.who.util;

import com.solmera.framework.net.DownloadListener;
import com.solmera.framework.net.request.DownloadInfo;

class DownloadProgressListener implements DownloadListener {
	final AppUpdateDownloader owner;
	long startTime;

	DownloadProgressListener(AppUpdateDownloader updateDownloader) {
		owner = updateDownloader;
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onProgress(long completed, long total) {
	}

	@Override
	public void onProgressState(long completed, long total, DownloadInfo info) {
		AppUpdateDownloader.downloadedBytes = completed;
		AppUpdateDownloader.totalBytes = total;
		// The division is done in double before truncation, so 512 of 2048 bytes gives 25. A total
		// of 0 yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
		AppUpdateDownloader.progressPercent = (int) (((double) completed / total) * 100);

		// report at most once a second
		if (System.currentTimeMillis() - startTime > 1000) {
			owner.sendProgress(AppUpdateDownloader.progressPercent);
			startTime = System.currentTimeMillis();
			owner.notificationBuilder.setProgress(100, AppUpdateDownloader.progressPercent, false);
			owner.showNotification();
		}
	}

	@Override
	public void onFinish(long completed, long total) {
		AppUpdateDownloader.updating = false;
		owner.cancelNotification();
	}

}
