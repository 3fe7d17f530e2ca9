package com.solmera.framework.net.callback;

import java.net.HttpURLConnection;

/**
 * Looks at a connection before its response is written; true stops the write.
 */
public interface ResponseValidator {
    /**
     * Returning false lets the response be written as usual.
     */
    boolean intercept(HttpURLConnection httpURLConnection);
}
