/*
 * Logs under one tag, reads a bitmap from a file, and encodes a bitmap as PNG bytes.
 */
package com.solmera.sdk.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** 日志与图片工具 */
public class MyUtil {
	private static final String TAG = "share";

	public static void LOGD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void LOGE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	/** 文件不存在或无法解码时返回null */
	public static Bitmap decodeBitmapFromFile(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; with needRecycle set, the bitmap
		// can't be used after this call.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
