/*
 * Checked exception that carries only a message, for failed HTTP requests.
 */
package com.solmera.framework.net.exception;

public class HttpRequestException extends Exception {
    public HttpRequestException(String msg) {
        super(msg);
    }
}
