/*
 * Contract for app-wide settings: debug and log switches, cache, download and temp directory
 * paths, and keyed string lookup.
 */
package com.solmera.framework;

import java.io.FileNotFoundException;

public interface AppConfig {
	boolean isDebug();

	boolean isLogEnabled();
    //获得缓存目录
	String getCachePath() throws FileNotFoundException;
    //获得文件路徑
	String getDownloadPath() throws FileNotFoundException;

	String getTempPath() throws FileNotFoundException;

	String getString(String key) throws FileNotFoundException;
}
