/*
 * Sends debug, info, warning and error messages to the Android log only while a static switch is
 * on. The switch starts off and is turned on by checkDebugFile when a file named "debug" exists
 * under the configured temp path. Nothing turns it off again, so checkDebugFile must run before
 * any logging is expected to appear.
 */
package com.solmera.framework.util;

import android.util.Log;

import com.solmera.framework.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;

public class DebugLog {
	private static boolean enabled = false;

    public static boolean isEnabled(){
        return enabled;
    }
	
	public static void checkDebugFile(){
		try {
            // If the temp path cannot be obtained, the exception is printed and logging stays as
            // it was.
            String path = AppSettings.getConfig().getTempPath() + "debug";
            File logFile = new File(path);
            if (logFile.exists()) {
                enabled = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
	}
	
	public static void logDebug(String msg) {
        if (enabled) {
            Log.d("wifi_debug", msg);
        }
    }

    public static void logDebugTag(String tag, String msg) {
    	 if (enabled) {
             Log.d(tag, msg);
         }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }

    }
    
    /**
     * 循环来输出长的字符串日志
     * @param tag TAG
     * @param info 日志内容
     */
    public static void logLongInfo(String tag, String info){
		if (enabled) {
	    	// Splits the text into 3000-character chunks, each logged separately. A 7000-character
	    	// string logs 0-3000, 3000-6000 and 6000-7000.
	    	for (int i = 0; i <= info.length() / 3000; i++) {
				int start = i * 3000;
				int end = (i + 1) * 3000;
				if (end > info.length()) {
					end = info.length();
				}
				Log.i(tag, info.substring(start, end));
			}
		}
	}

    public static void logErrorMessage(final String msg) {
        if (enabled) {
            Log.e("wifi_debug", msg);
        }
    }

    public static void logErrorTag(final String tag,final String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
    
    public static void logException(String tag, final String msg, final Throwable t){
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }

    public static void logWarn(String tag, final String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
