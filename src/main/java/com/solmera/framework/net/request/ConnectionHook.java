/*
 * Per-request callback given the opened connection; RequestExecutor ignores its boolean result.
 */
package com.solmera.framework.net.request;

import java.net.HttpURLConnection;

public interface ConnectionHook {

    boolean onConnected(HttpURLConnection http);
}
