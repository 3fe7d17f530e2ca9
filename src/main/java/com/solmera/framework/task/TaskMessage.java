/*
 * Pairs a background task with the data values sent through TaskHandler messages.
 */
package com.solmera.framework.task;

class TaskMessage<Data> {
    TaskMessage(BackgroundTask task, Data... data) {
        this.task = task;
        this.params = data;
    }

    final BackgroundTask task;
    final Data params[];
}
