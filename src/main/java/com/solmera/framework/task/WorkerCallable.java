/*
 * Callable run by a task's future on a pool thread: it marks the task invoked, lowers thread
 * priority, computes the result and posts it.
 */
package com.solmera.framework.task;

class WorkerCallable extends WorkerTask {
    WorkerCallable(BackgroundTask task) {
        super();
        owner = task;
    }

    public Object call() {
        owner.taskInvoked.set(true);
        android.os.Process.setThreadPriority(10);
        return owner.postResult(owner.doInBackground(params));
    }

    final BackgroundTask owner;
}
