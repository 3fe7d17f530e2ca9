/*
 * Mutable, chainable description of one HTTP request: its URL, body params, query-string params,
 * headers, upload streams and callbacks. A state field selects POST (0), GET (1) or multipart
 * upload (2). execute keeps the context weakly, creates a fresh DownloadInfo for this request and
 * starts it. A retry calls execute again, so the retry count kept here spans all the tasks.
 */
package com.solmera.framework.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.solmera.framework.net.DownloadListener;
import com.solmera.framework.net.listener.Listener;
import com.solmera.framework.net.callback.ResponseCallback;
import com.solmera.framework.task.BackgroundTask;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络访问的数据实体类，网络访问的URL、参数，反馈的异步回调
 */
public class DownloadTask {
    private String url; //url
    private Map<String, Object> params; //参数
    private Map<String, Object> headers; //头部参数
    private Map<String, Object> stringParams; //参数字符串
    //异步任务
    private transient WeakReference<BackgroundTask> listenerRef;
    private Map<FormFile, InputStream> streams;
	private WeakReference<Context> contextRef;//应用程序上下文
	/**
	 * 0 sends a POST, 1 a GET and 2 a multipart upload; addStream switches it to 2.
	 */
	private int state = 0; //网络访问状态，是POST还是GET?
	private int retryCount;//已重试次数
	private ResponseCallback handler; //网络访问回调
	private ConnectionHook connectionHook; //网络访问连接请求
    private DownloadInfo task;  //执行请求的异步任务
	private Listener listener;  //网络访问监听器
    private boolean background;
	private DownloadListener progressCallback;

	public DownloadTask() {}

    public DownloadTask(String url) {
        this.url = url;
    }

    public boolean isBackground() {
        return background;
    }

	public DownloadTask setBackground(boolean background) {
		this.background = background;
		return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void incrementRetry() {
        this.retryCount++;
    }

    public String getUrl() {
        return url;
    }

	public DownloadTask setUrl(String url) {
        this.url = url;
		return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public ResponseCallback getHandler() {
        return handler;
    }

	public DownloadTask setHandler(ResponseCallback handler) {
        this.handler = handler;
		return this;
    }

	public DownloadTask addParam(String key, Object value) {
        // The map is created on the first add; a repeated key overwrites the earlier value.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put(key, value);
		return this;
    }

    /**
     * Joins the query-string params as key=value pairs, or returns an empty string when there are
     * none. RequestExecutor appends this directly to the URL, so the URL must already supply any
     * separator such as ?.
     */
    public String encodeStringParams() {
        try {
            return encodeMap(stringParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

    }

	public DownloadTask addStringParam(String key, String value) {
        if (stringParams == null) {
            stringParams = new HashMap<String, Object>();
        }
        stringParams.put(key, value);
		return this;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public int getState() {
        return state;
    }

	public DownloadTask setState(int state) {
        this.state = state;
		return this;
    }

	public Listener getListener() {
		return listener;
	}

	public DownloadTask setListener(Listener listener) {
		this.listener = listener;
		return this;
    }

    public Context getContext() {
        // Returns null when the request has never been executed or when the context has been
        // collected.
        return contextRef != null ? contextRef.get() : null;
    }

    public void execute(Context context) {
        // The context is held weakly so that a pending request does not keep it alive.
        contextRef = new WeakReference<Context>(context);
        task = new DownloadInfo(this);
        listenerRef = new WeakReference<BackgroundTask>(task);
        task.execute();
    }

    public DownloadInfo getTask() {
        return task;
    }

    public void addStream(FormFile file, InputStream stream) {
        // LinkedHashMap keeps the upload parts in the order they were added.
        if (streams == null) {
            synchronized (this) {
                if (streams == null) {
                    streams = new LinkedHashMap<FormFile, InputStream>();
                }
            }
        }
        // Adding any stream forces a multipart upload, overriding an earlier setState.
        this.state = 2;
        streams.put(file, stream);
    }

    public Map<FormFile, InputStream> getStreams() {
        return streams;
    }

    public void addFile(FormFile file, String filename)
            throws FileNotFoundException {
        // The opened stream is not closed here; it is handed to the streams map for the upload.
        InputStream stream = new BufferedInputStream(new FileInputStream(
                filename));
        addStream(file, stream);
    }

    public ConnectionHook getConnectionHook() {
        return connectionHook;
    }

    private static String encodeMap(Map<String, Object> params)
            throws UnsupportedEncodingException {
        if (params == null)
			return "";
        StringBuilder encodedParams = new StringBuilder();
        for (Object k : params.keySet()) {
            // An entry with an empty key appends only its value with no &. Values are not
            // URL-encoded here, unlike RequestExecutor.encodeParams.
            if (!TextUtils.isEmpty(k.toString())) {
                encodedParams.append(k.toString());
                encodedParams.append("=");
                encodedParams.append(params.get(k).toString());
                encodedParams.append("&");
            } else {
                encodedParams.append(params.get(k).toString());
            }
        }
        // Strips the final & left by the last keyed entry; e.g. a=1&b=2& becomes a=1&b=2.
        if (encodedParams.toString().substring(encodedParams.length() - 1).equalsIgnoreCase("&")) {
            return encodedParams.substring(0, encodedParams.length() - 1);
        } else {
            return encodedParams.toString();
        }
    }

	/**
	 * DownloadInfo.notifyProgress reports through this callback when it is set.
	 */
	public void setProgressCallback(DownloadListener progressCallback) {
		this.progressCallback = progressCallback;
	}

	public DownloadListener getProgressCallback() {
		return progressCallback;
	}
}
