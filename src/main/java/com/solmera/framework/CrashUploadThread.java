package com.solmera.framework;

import android.util.Log;

/**
 * Started by CrashHandler beside the crash log it writes. The app gives no address to upload
 * crash logs to, so the log stays on the device and this thread only says so.
 */
class CrashUploadThread extends Thread {
	private final CrashHandler handler;

	CrashUploadThread(CrashHandler handler) {
		// Named so it can be told apart in thread lists and logs.
		super("CrashUploadThread");
		this.handler = handler;
	}

	@Override
	public void run() {
		// Logs the handler's context only; the crash file itself is not read.
		Log.i("CrashHandler", "no crash upload address, log kept on device: " + handler.context);
	}
}
