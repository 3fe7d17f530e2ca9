package com.solmera.framework.task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the worker of a BackgroundTask; a task cancelled before its worker started still posts its
 * result once.
 */
class TaskFuture extends FutureTask {
    private final BackgroundTask task;

    TaskFuture(BackgroundTask task, WorkerTask worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            // get() does not block here, because done runs after the worker has ended.
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            // An interrupt is only logged; no result is posted.
            android.util.Log.w("BackgroundTask", e);
        } catch (ExecutionException e) {
            // A worker failure is rethrown with its own cause on the thread that finished the
            // future.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // Cancellation posts null as the result.
            task.postResultIfNotInvoked(null);
        }
    }
}
