/*
 * Application that registers itself as the framework's configuration, gives StoragePaths its
 * context, and copies the screen metrics into a static object. It also answers the configuration's
 * questions: debug state from the debuggable flag, logging from DebugLog, and internal cache,
 * download and temp folders that are created on demand.
 */
package com.solmera.who.base;

import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import com.solmera.framework.AppConfig;
import com.solmera.framework.AppSettings;
import com.solmera.framework.BaseApplication;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.StoragePaths;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's Application: gives the framework (AppSettings) and StoragePaths their folders and
 * keeps the screen metrics.
 */
public class KnBaseApplication extends BaseApplication implements AppConfig {
    /**
     * One final object updated in place by setTo, so references taken before onCreate see the
     * values it copies.
     */
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    @Override
    public void onCreate() {
        // The configuration and the storage context are in place before super.onCreate runs.
        AppSettings.setConfig(this);
        StoragePaths.init(this);
        super.onCreate();
        displayMetrics.setTo(getResources().getDisplayMetrics());
        DebugLog.checkDebugFile();
    }

    @Override
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isLogEnabled() {
        return DebugLog.isEnabled();
    }

    /**
     * The folder, made when missing, with a trailing separator.
     */
    private static String folder(File parent, String name) throws FileNotFoundException {
        File dir = new File(parent, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            // This is thrown when mkdirs fails, for instance because a file already sits at that
            // path; the message is the path.
            throw new FileNotFoundException(dir.getPath());
        }
        return dir.getPath() + File.separator;
    }

    @Override
    public String getCachePath() throws FileNotFoundException {
        return folder(getCacheDir(), "cache");
    }

    @Override
    public String getDownloadPath() throws FileNotFoundException {
        return folder(getFilesDir(), "download");
    }

    @Override
    public String getTempPath() throws FileNotFoundException {
        return folder(getCacheDir(), "temp");
    }

    /**
     * The cache file of a URL: its md5 in the cache folder.
     */
    @Override
    public String getString(String url) throws FileNotFoundException {
        // md5Hex yields 32 hex characters, so the same URL always maps to the same file name in
        // the cache folder.
        return getCachePath() + DigestUtils.md5Hex(url);
    }
}
