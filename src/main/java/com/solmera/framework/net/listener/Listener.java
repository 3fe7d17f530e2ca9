/*
 * Callbacks for a request's lifecycle: start, the request object, the success result, progress
 * updates and finish.
 */
package com.solmera.framework.net.listener;

import com.solmera.framework.net.request.DownloadTask;

/**
 * 请求的回调
 */
public interface Listener<T> {

    public void onStart();

    public void onRequest(DownloadTask request);

    public void onSuccess(T result);

    public void onFinish();

    public void onUpdate(T progressObject);
}
