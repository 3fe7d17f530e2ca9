/*
 * Result handler that casts a successful result to a String path and passes it to onPathReady,
 * which does nothing.
 */
package com.solmera.who.util;

import com.solmera.framework.net.callback.ResultCallback;

final class StringCallback extends ResultCallback {
	@Override
	public void onSuccess(Object result) {
		onPathReady((String) result);
	}

	public void onPathReady(String path) {
	}
}
