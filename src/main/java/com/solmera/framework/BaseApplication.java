/*
 * Application subclass that installs the crash handler at startup, lazily creates one five-thread
 * executor and one ImageLoader, and passes low-memory events to registered listeners. Listeners
 * are held by weak references, so registering one does not keep it alive.
 */
package com.solmera.framework;

import android.app.Application;

import com.solmera.framework.image.loader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 自定义Application，这里集成了线程池、图片缓存、低内存回调通知
 *
 */
public class BaseApplication extends Application {
	/**
	 * Entries whose listener has been garbage collected stay here until the next onLowMemory
	 * prunes them.
	 */
	private ArrayList<WeakReference<MemoryTrimmable>> listeners = new ArrayList<WeakReference<MemoryTrimmable>>();
	private static final ThreadFactory threadFactory = new com.solmera.framework.task.TaskThreadFactory();

	private ExecutorService executor;
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
        //这里是捕获异常的处理类，有应用程序崩溃时，会在外部存储创建日志
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(5, threadFactory);
		}
		return executor;
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(this);
		}
		return imageLoader;
	}

	public void addLowMemoryListener(MemoryTrimmable listener) {
		if (listener != null) {
			listeners.add(new WeakReference<MemoryTrimmable>(listener));
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		int i = 0;
		// The index advances only when nothing was removed, so a removal does not skip the next
		// entry; e.g. with [dead, live], the dead entry is removed at index 0 and the live one is
		// then read at index 0.
		while (i < listeners.size()) {
			MemoryTrimmable listener = listeners.get(i).get();
			if (listener == null) {
				listeners.remove(i);
				continue;
			}
			listener.trimMemory();
			i++;
		}
	}
}
