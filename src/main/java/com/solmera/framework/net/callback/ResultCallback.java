/*
 * Saves the response to the file at path and returns that path.
 */
package com.solmera.framework.net.callback;

public abstract class ResultCallback extends FileCallback {

    @Override
    public Object buildResult() {
        return getPath();
    }

    public String getPath() {
        return path;
    }
}
