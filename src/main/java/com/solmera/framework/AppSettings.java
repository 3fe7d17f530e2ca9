/*
 * Holds one static AppConfig; getConfig logs it and returns null until setConfig has been called.
 */
package com.solmera.framework;

import com.solmera.framework.util.DebugLog;

public class AppSettings {
	public static AppConfig config;

	public static void setConfig(AppConfig config) {
		AppSettings.config = config;
	}

	public static synchronized AppConfig getConfig() {
		DebugLog.logInfo("Config", String.valueOf(config));
		return config;
	}
}
