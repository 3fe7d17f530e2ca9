package com.solmera.framework.net.exception;

/**
 * Unchecked failure to turn a response into its result.
 */
public class ParseException extends RuntimeException {
    /**
     * The message becomes cause.toString(), as RuntimeException(Throwable) sets it.
     */
    public ParseException(Throwable cause) {
        super(cause);
    }

    public ParseException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
