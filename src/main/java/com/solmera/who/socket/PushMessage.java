/*
 * Holds one queued outgoing packet: its JSON text, a local id that is matched against the server's
 * acknowledgement (0 means none is tracked), and the time it was written.
 */
package com.solmera.who.socket;

public class PushMessage {

    public static int STATUS_NEW = 0;
    public static int STATUS_SENT = 1;
    public String json;
    private long localId;
    private long sentTime;

    public PushMessage(long localId, String json) {
        this.json = json;
        setLocalId(localId);
    }

    public String getJson() {
        return json;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /**
     * Stamps the wall-clock time that SendLoopTask's 30-second timeout measures from, and returns
     * this so the call can sit inside add().
     */
    public PushMessage markSent() {
        sentTime = System.currentTimeMillis();
        return this;
    }

    public long getSentTime() {
        return sentTime;
    }
}
