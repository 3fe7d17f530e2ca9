/*
 * Runs the service's connectLoop on a thread of its own, so connecting and the waits between
 * retries never block the caller.
 */
package com.solmera.who.socket;

class ConnectThread extends Thread {
    final PushSocketService service;

    ConnectThread(PushSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connectLoop();
    }
}
