/*
 * Receives task messages on the looper of the thread that created the handler: code 1 hands a
 * result to the task's finish, code 2 hands progress values to onProgressUpdate, and other codes
 * are ignored.
 */
package com.solmera.framework.task;

import android.os.Handler;
import android.os.Message;

class TaskHandler
        extends Handler {
    public void handleMessage(Message message) {
        TaskMessage taskMessage;
        switch (message.what) {
            default:
                break;

            case 1:
                taskMessage = (TaskMessage) message.obj;
                // params[0] is the single result wrapped by postResult.
                taskMessage.task.finish(taskMessage.params[0]);
                break;

            case 2:
                taskMessage = (TaskMessage) message.obj;
                taskMessage.task.onProgressUpdate(taskMessage.params);
                break;
        }
    }
}
