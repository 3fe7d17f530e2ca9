/*
 * Service-side Binder stub that passes every enqueueMessage it receives, local or remote, straight
 * to the owning service's queue.
 */
package com.solmera.who.socket;

// IPushSocketService stub implementation
class PushSocketServiceBinder extends PushSocketStub {

    final PushSocketService service;

    PushSocketServiceBinder(PushSocketService service) {
        this.service = service;
    }

    @Override
    public void enqueueMessage(long localId, String json) {
        service.enqueueMessage(localId, json);
    }
}
