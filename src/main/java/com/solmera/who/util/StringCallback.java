package com.solmera.who.util;

import com.solmera.framework.download.task.callback.ResultCallback;

final class StringCallback extends ResultCallback {
	@Override
	public void onResult(Object result) {
		onPathReady((String) result);
	}

	public void onPathReady(String path) {
	}
}
