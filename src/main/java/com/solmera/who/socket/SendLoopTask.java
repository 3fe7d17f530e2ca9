/*
 * Body of the sender thread. It drains the service's queue through sendPending, waits up to one
 * second between passes, and expires acknowledgements older than 30 seconds. When nothing awaits
 * acknowledgement and the queue is empty or the service is not logged in, it waits with no timeout
 * until enqueueMessage or sendHeartbeat notifies it. An interrupt from releaseSocket ends the
 * thread.
 */
package com.solmera.who.socket;

class SendLoopTask implements Runnable {

    final PushSocketService service;

    SendLoopTask(PushSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            for (; ; ) {
                // The interrupt flag is polled only here; an interrupt during wait() throws and
                // goes to the catch.
                if (Thread.interrupted()) break;
                while (true) {
                    service.sendPending();
                    synchronized (service.sendLock) {
                        service.sendWaiting = true;
                        // sendWaiting is set and cleared inside the monitor, and notifiers check
                        // it under the same lock, so they notify only during this wait.
                        service.sendLock.wait(1000);
                        service.sendWaiting = false;
                    }
                    synchronized (service.sentMessages) {
                        // Moves to the untimed wait only once sentMessages is empty; while any
                        // acknowledgement is outstanding, polling every second goes on so timeouts
                        // still fire.
                        if (removeTimedOutMessages() && (!service.loggedIn || service.pendingMessages.isEmpty())) {
                            break;
                        }
                    }
                }
                synchronized (service.sendLock) {
                    service.sendWaiting = true;
                    service.sendLock.wait();
                    service.sendWaiting = false;
                }
            }
        } catch (InterruptedException e) {
            service.sendWaiting = false;
            e.printStackTrace();
        }
    }

    private boolean removeTimedOutMessages() {
        boolean allSent = false;
        if (service.sentMessages.size() == 0) {
            allSent = true;
        } else {
            long now = System.currentTimeMillis();
            // Walks backwards, so removing index i does not shift entries that are still to be
            // checked.
            for (int i = service.sentMessages.size() - 1; i >= 0; i--) {
                PushMessage sentMsg = service.sentMessages.get(i);
                // An entry stamped at time t and checked at t+30001 ms is dropped, and a timeout
                // broadcast with its local id is sent.
                if (now - sentMsg.getSentTime() > 30 * 1000) {
                    service.sentMessages.remove(i);
                    service.broadcastAction("com.solmera.who.broadcast.broadcast_push_msg_send_time_out",
                            "{\"localId\":" + sentMsg.getLocalId() + "}");
                }
            }
            if (service.sentMessages.size() == 0) {
                allSent = true;
            }
        }
        return allSent;
    }

}
