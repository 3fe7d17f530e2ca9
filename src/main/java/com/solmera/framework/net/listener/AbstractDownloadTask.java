/*
 * Listener with every callback left empty, so a subclass overrides only the lifecycle events it
 * cares about.
 */
package com.solmera.framework.net.listener;

import com.solmera.framework.net.request.DownloadTask;

public class AbstractDownloadTask<T> implements Listener<T> {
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
