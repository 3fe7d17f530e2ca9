package com.solmera.framework.net.exception;

/**
 * Unchecked failure of a request while it is sent or its response is read.
 */
public class NetworkException extends RuntimeException {
    public NetworkException(String msg) {
        super(msg);
    }

    /**
     * The message becomes cause.toString(), as RuntimeException(Throwable) sets it.
     */
    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
