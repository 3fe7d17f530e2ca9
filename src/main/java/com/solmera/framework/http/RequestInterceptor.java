/*
 * Global request hooks: a timeout, pre-connect and post-connect callbacks, and a transform of POST
 * body bytes.
 */
package com.solmera.framework.http;

import com.solmera.framework.net.request.DownloadTask;

import java.net.HttpURLConnection;

public interface RequestInterceptor {
    int getTimeout();

    void onPrepare(DownloadTask requestDownloadInfo);

    void onConnected(HttpURLConnection conn);

    byte[] transform(byte[] buffer);
}
