package com.solmera.who;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where the app keeps its files on external storage: downloaded apks, hidden (cached) images,
 * saved pictures and pictures prepared for upload. Every getter throws FileNotFoundException when
 * that storage is not there. Directory paths end with a separator.
 */
public class StoragePaths {
	private static Context context;

	/** Called once at start-up. */
	public static void init(Context context) {
		StoragePaths.context = context.getApplicationContext();
	}

	/** A directory under the external cache dir (type null) or under the external files dir of type. */
	private static String dir(String type, String name) throws FileNotFoundException {
		// Before init, context is null and every getter throws.
		File base = context == null ? null : type == null ? context.getExternalCacheDir() : context.getExternalFilesDir(type);
		// A missing base directory and unmounted storage both give the same exception type.
		if (base == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new FileNotFoundException("external storage is not available");
		}
		File dir = new File(base, name);
		// The isDirectory check comes first, because mkdirs returns false for a folder that
		// already exists.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new FileNotFoundException("can't create " + dir);
		}
		// Callers append file names directly to this path.
		return dir.getPath() + File.separator;
	}

	public static String getApkFile(String name) throws FileNotFoundException {
		// name is given without its extension; ".apk" is added here.
		return dir(Environment.DIRECTORY_DOWNLOADS, "apk") + name + ".apk";
	}

	public static String getHiddenImageDir() throws FileNotFoundException {
		return dir(null, "images");
	}

	public static String getHiddenImageFile(String name) throws FileNotFoundException {
		return getHiddenImageDir() + name;
	}

	public static String getRootImageDir() throws FileNotFoundException {
		return dir(Environment.DIRECTORY_PICTURES, "who");
	}

	public static String getRootImageFile(String name) throws FileNotFoundException {
		return getRootImageDir() + name;
	}

	public static String getUploadFile(String name) throws FileNotFoundException {
		return dir(null, "upload") + name;
	}
}
