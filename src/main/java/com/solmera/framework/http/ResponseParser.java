/*
 * Maps a request's result to a state that DownloadInfo.onPostExecute branches on.
 */
package com.solmera.framework.http;

import com.solmera.framework.net.request.DownloadTask;

public interface ResponseParser {
    int parse(Object result, DownloadTask request);
}
