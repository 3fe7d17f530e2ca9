/*
 * Creates pool threads named with a counter that starts at 1, giving AsyncTask #1, AsyncTask #2
 * and so on.
 */
package com.solmera.framework.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + threadNumber.getAndIncrement());
    }
}
