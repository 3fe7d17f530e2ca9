/*
 * Runs submitted tasks one at a time, in submission order, on the shared thread pool; each task is
 * wrapped so that finishing it schedules the next queued one.
 */
package com.solmera.framework.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor
        implements Executor {

    public synchronized void execute(Runnable runnable) {
        tasks.offer(new SerialRunnable(this, runnable));
        // Starts a chain only when nothing is running; otherwise the active task's completion
        // picks up this one.
        if (active == null)
            scheduleNext();
    }

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null)
            BackgroundTask.threadPoolExecutor.execute(active);
    }

    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;

    SerialExecutor() {
    }
}
