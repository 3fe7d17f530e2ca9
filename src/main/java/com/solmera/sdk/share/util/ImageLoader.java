/*
 * Decodes downscaled thumbnails of local image files into one memory cache held by a single
 * process-wide instance. The view overload reads the thumbnail size from resources, runs the path
 * overload on the thread pool, and hands the result to the view on the main thread; the path
 * overload decodes synchronously.
 */
package com.solmera.sdk.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.solmera.sdk.Dimen;

/** 加载本地图片的缩略图,带内存缓存 */
public class ImageLoader {
	private static ImageLoader sInstance;
	private final Context mContext;
	/**
	 * The capacity is in bytes (4 MB) because sizeOf weighs each entry by its pixel bytes; the
	 * least recently used thumbnails are evicted first.
	 */
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public interface IImageLoaderCallback {
		void onComplete();
	}

	private ImageLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoader(context);
		}
		return sInstance;
	}

	/** 后台解码缩略图并显示到imageView,完成后在主线程回调 */
	public void loadThumbnail(final ImageView imageView, final String path, final IImageLoaderCallback callback) {
		final int width = mContext.getResources().getDimensionPixelSize(Dimen.share_image_thumb_width);
		final int height = mContext.getResources().getDimensionPixelSize(Dimen.share_image_thumb_height);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return loadThumbnail(path, width, height, null);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The caller must tag the view with path beforehand, so a recycled view now tagged
				// with another path is left alone; the callback runs either way.
				if (bitmap != null && path.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
				if (callback != null) {
					callback.onComplete();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 同步解码不小于width*height的缩略图,无法解码时返回null */
	public Bitmap loadThumbnail(String path, int width, int height, IImageLoaderCallback callback) {
		String key = path + "_" + width + "x" + height;
		Bitmap bitmap = mCache.get(key);
		if (bitmap == null || bitmap.isRecycled()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// The sample size doubles while both halved sides still cover the target: a 4000x3000
			// file at 200x150 goes 2, 4, 8, 16 and stops, giving about 250x187.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap != null) {
				mCache.put(key, bitmap);
			}
		}
		if (callback != null) {
			callback.onComplete();
		}
		return bitmap;
	}
}
