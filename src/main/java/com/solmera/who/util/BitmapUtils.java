/*
 * Static bitmap helpers. They build decode options that downsample a file toward a target size,
 * read and apply EXIF rotation, fit dimensions into a few fixed sizes, and fetch a remote image to
 * its configured local path when that file is missing.
 */
package com.solmera.who.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.solmera.framework.AppSettings;
import com.solmera.framework.net.request.DownloadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Decodes only the bounds, orients them by the EXIF rotation, and returns options ready for a
	 * full RGB_565 decode.
	 */
	public static BitmapFactory.Options decodeSampleOptions(String fileName, int pWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (fileName.startsWith("file://")) {
			fileName = fileName.replace("file://", "");
		}
		BitmapFactory.decodeFile(fileName, options);
		int actualWidth, actualHeight;
		int rotation = getExifRotation(fileName);
		// A 90 or 270 degree rotation keeps the raw width and height; 0 and 180 swap them.
		if (rotation % 180 != 0) {
			actualWidth = options.outWidth;
			actualHeight = options.outHeight;
		} else {
			actualWidth = options.outHeight;
			actualHeight = options.outWidth;
		}

		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = 1;
		if (actualHeight != 0 && actualWidth != 0 && pWidth != 0 && maxHeight != 0) {
			// Both terms use integer division. A 4000x3000 image with rotation 0 and both targets
			// at 1000 gives (4000/1000 + 3000/1000)/2 = 3. Images smaller than the targets give 0,
			// which BitmapFactory treats as 1.
			options.inSampleSize = (actualHeight / pWidth + actualWidth / maxHeight) / 2;
		}
		options.inJustDecodeBounds = false;
		return options;
	}

	/** 根据文件得到其旋转角度 */
	public static int getExifRotation(String fileName) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(fileName);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotation;
	}

	public static Bitmap rotateBitmap(int rotation, Bitmap source) {
		final Matrix matrix = new Matrix();
		matrix.postRotate((float) rotation);
		final Bitmap newImage = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		if (newImage != source) {
			if (source != null && !source.isRecycled()) {
				source.recycle();
			}
		}
		return newImage;
	}

	public static float[] computeScaledSize(float width, float height, int maxSize) {
		float[] size = new float[2];

		// Only 184, 250 and 400 produce a size; any other maxSize returns {0, 0}. The larger ratio
		// wins and the output is swapped: 800x400 at 400 gives factor 2 and size {200, 400}.
		switch (maxSize) {
		case 184:
		case 250:
		case 400: {
			float factor = width / (float) maxSize;
			float heightFactor = height / (float) maxSize;
			if (!(factor > heightFactor)) {
				factor = heightFactor;
			}
			size[0] = (float) ((height / factor));
			size[1] = (float) ((width / factor));
		}
		}
		return size;
	}

	/**
	 * Downloads only when no file exists at the path configured for this URL. A
	 * FileNotFoundException during setup is only logged.
	 */
	public static void downloadToCache(String iconUrl, Context appContext) {
		try {
			String path = AppSettings.getConfig().getString(iconUrl);
			File file = new File(path);
			if (!file.exists()) {
				DownloadTask task = new DownloadTask(iconUrl);
				task.setState(1);
				task.setHandler(new StringCallback().setPath(path));
				task.execute(appContext.getApplicationContext());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
