package com.solmera.framework.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.solmera.framework.AppSettings;
import com.solmera.framework.BaseApplication;
import com.solmera.framework.MemoryTrimmable;
import com.solmera.framework.image.processor.ImageProcessor;
import com.solmera.framework.util.FileUtils;
import com.solmera.framework.widget.ImageLoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads bitmaps from http URLs, file paths and file:// URIs off the main thread into image views.
 * Decoded bitmaps stay in a memory cache; downloads stay on disk at the path AppConfig.getString
 * gives for their URL.
 */
public class ImageLoader implements MemoryTrimmable {
	private final BaseApplication application;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The cache holds at most an eighth of the maximum heap, counted in bytes because sizeOf
	 * returns each bitmap's byte count; a 256 MB limit gives 32 MB.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public ImageLoader(BaseApplication application) {
		this.application = application;
		application.addLowMemoryListener(this);
	}

	/**
	 * Shows the image of url in imageView; a later call for the same view wins over an earlier one.
	 */
	public void load(final ImageView imageView, final String url, String cacheKey, final ImageProcessor processor,
			final ImageLoadListener listener) {
		// deliver compares against this tag, so it must be set before any result can arrive.
		final String key = cacheKey != null ? cacheKey : url;
		imageView.setTag(key);
		Bitmap cached = memoryCache.get(key);
		if (listener != null) {
			listener.onLoadStarted(imageView);
		}
		// A cache hit still goes through deliver, so success is reported on a later main-thread
		// turn, after onLoadStarted.
		if (cached != null) {
			deliver(imageView, key, cached, null, listener);
			return;
		}
		application.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// decode returns null for data it cannot read; that becomes an exception and
					// is delivered as a failure.
					Bitmap bitmap = decode(getFile(url), processor);
					if (bitmap == null) {
						throw new IllegalArgumentException("not an image: " + url);
					}
					if (processor != null) {
						bitmap = processor.process(bitmap);
					}
					// The processed bitmap is cached, and the entry is found by key alone; the
					// processor is not part of the key.
					memoryCache.put(key, bitmap);
					deliver(imageView, key, bitmap, null, listener);
				} catch (Exception e) {
					deliver(imageView, key, null, e, listener);
				}
			}
		});
	}

	private void deliver(final ImageView imageView, final String key, final Bitmap bitmap, final Throwable error,
			final ImageLoadListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Drops the result when the view has since been given another key or a null tag.
				if (!key.equals(imageView.getTag())) {
					return;
				}
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					if (listener != null) listener.onLoadSucceeded(imageView, bitmap);
				} else if (listener != null) {
					listener.onLoadFailed(imageView, error);
				}
			}
		});
	}

	/**
	 * The local file of url: downloaded first when it is an http URL not yet on disk.
	 */
	private File getFile(String url) throws Exception {
		if (!url.startsWith("http")) {
			return new File(url.replace("file://", ""));
		}
		// The disk path comes from the app config, keyed by the URL itself. A file already there
		// is reused without downloading.
		File file = new File(AppSettings.getConfig().getString(url));
		if (!file.exists()) {
			// Bytes go to a .part file first and are renamed into place only after the stream
			// ends, so the exists check does not treat a half-written download as finished.
			File part = FileUtils.createFile(file.getPath() + ".part");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			part.renameTo(file);
		}
		return file;
	}

	private Bitmap decode(File file, ImageProcessor processor) throws Exception {
		BitmapFactory.Options options = null;
		// With a processor, the file is opened once only so the processor can choose decode
		// options, then decoded by path. Without one, options stay null and the defaults apply.
		if (processor != null) {
			InputStream in = new FileInputStream(file);
			try {
				options = processor.getDecodeOptions(in, new BitmapFactory.Options());
			} finally {
				in.close();
			}
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	@Override
	public void trimMemory() {
		memoryCache.evictAll();
	}
}
