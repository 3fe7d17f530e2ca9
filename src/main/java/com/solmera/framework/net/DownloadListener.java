/*
 * Receives transfer progress as counts of transferred and max; DownloadInfo calls onProgress from
 * its progress updates.
 */
package com.solmera.framework.net;

import com.solmera.framework.net.request.DownloadInfo;

public interface DownloadListener {
    void onProgress(long transferred, long max);

    void onProgressState(long transferred, long max, DownloadInfo task);

    void onFinish(long total, long max);
}
