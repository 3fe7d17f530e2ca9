/*
 * Contract for handling a successful HTTP connection: handle reads the connection for a task, and
 * onSuccess or onError report the outcome.
 */
package com.solmera.framework.net.callback;

import com.solmera.framework.net.request.DownloadTask;

import java.net.HttpURLConnection;

/**
 * 响应回调，用于处理请求成功后对响应流的处理
 */
public interface ResponseCallback<T> {

    public T handle(HttpURLConnection httpURLConnection, DownloadTask downloadTask);

    /**
     * 请求成功执行
     * @param result 回调结果
     */
    public void onSuccess(T result);

    /**
     * 响应回调执行失败处理
     */
    public void onError(Throwable e);
}
