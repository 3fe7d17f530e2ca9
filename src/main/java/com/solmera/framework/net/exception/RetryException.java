package com.solmera.framework.net.exception;

/**
 * Unchecked failure after which DownloadInfo runs the request again.
 */
public class RetryException extends RuntimeException {
    /**
     * Carries a message only, never a cause.
     */
    public RetryException(String msg) {
        super(msg);
    }
}
