/*
 * Wraps a task so the serial executor moves on to its next queued task in finally, even when the
 * task throws.
 */
package com.solmera.framework.task;

class SerialRunnable
        implements Runnable {

    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }

    final SerialExecutor executor;
    final Runnable runnable;

    SerialRunnable(SerialExecutor serialExecutor, Runnable runnable1) {
        executor = serialExecutor;
        runnable = runnable1;
    }
}
