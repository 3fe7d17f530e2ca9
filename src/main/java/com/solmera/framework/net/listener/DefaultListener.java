/*
 * Listener with every callback left empty, usable where a listener is required but no reaction is
 * needed.
 */
package com.solmera.framework.net.listener;

import com.solmera.framework.net.request.DownloadTask;

public class DefaultListener<T> implements Listener<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onRequest(DownloadTask request) {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onUpdate(T progressObject) {

    }

    @Override
    public void onFinish() {
    }

}
