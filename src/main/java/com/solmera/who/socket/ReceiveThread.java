/*
 * Reads length-prefixed JSON frames from one socket and turns each into changes to service state
 * and an ordered broadcast within the app. An interrupt seen between frames ends the loop as a
 * normal close. End of stream, a negative length or an I/O error ends it abnormally, and only an
 * abnormal end starts a new ConnectThread. Login replies set the service's loggedIn flag and start
 * the heartbeat alarm. Acknowledgements remove entries from sentMessages while holding its
 * monitor, the same lock SendLoopTask uses.
 */
package com.solmera.who.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmera.framework.util.DebugLog;

class ReceiveThread extends Thread {

    final PushSocketService service;
    /**
     * Held weakly; readLoop keeps one strong local copy for its whole run.
     */
    private WeakReference<Socket> socketRef;

    public ReceiveThread(PushSocketService service, Socket s) {
        this.service = service;
        socketRef = new WeakReference<Socket>(s);
    }

    @Override
    public void run() {
        super.run();
        boolean normalClosed = readLoop();
        if (!normalClosed) {
            new ConnectThread(service).start();
        }
    }

    private boolean readLoop() {
        // If the referent is already gone, the loop is skipped and false is returned, which starts
        // a reconnect.
        Socket socket = socketRef.get();
        boolean normalClose = false;
        try {
            if (socket != null) {
                InputStream inputStream = socket.getInputStream();
                byte[] headerBytes = new byte[4];
                while (true) {
                    // Checked only between frames; an interrupt during a blocking read goes unseen
                    // until data arrives or the socket is closed.
                    if (Thread.interrupted()) {
                        normalClose = true;
                        break;
                    }
                    // One read may return fewer than 4 bytes; the inner loop keeps reading until
                    // the header is full or the stream ends.
                    int headerlen = inputStream.read(headerBytes);
                    while (headerlen > 0 && headerlen < 4) {
                        int n = inputStream.read(headerBytes, headerlen, 4 - headerlen);
                        // If the stream ends mid-header, headerlen stays between 1 and 3 and
                        // matches no branch below, and the next outer read returns -1.
                        if (n == -1) break;
                        headerlen += n;
                    }
                    // A read into a non-empty array returns 0 or -1 only when no data is left, so
                    // both count as an abnormal end and lead to reconnection.
                    if (socket.isClosed() || socket.isInputShutdown() || headerlen == -1 || headerlen == 0) {
                        normalClose = false;
                        break;
                    }
                    if (headerlen == 4) {
                        // Little-endian, matching the sender: the bytes 0C 00 00 00 give a 12-byte
                        // body.
                        int bodyLen = SocketUtil.bytesToInt(headerBytes);
                        // A set top bit gives a negative length, which cannot be a body size, so
                        // the stream is treated as broken.
                        if (bodyLen < 0) {
                            normalClose = false;
                            break;
                        }
                        // 消息体可能分多次到达，读满为止
                        byte[] bodyBytes = readBody(inputStream, bodyLen);
                        // null means the stream ended mid-body; the frame is dropped, and the next
                        // header read returns -1.
                        if (bodyBytes != null) {
                            String res = new String(bodyBytes, "UTF-8");
                            DebugLog.logDebugTag("PushSocketService", res);
                            dispatchMessage(res);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            normalClose = false;
        }
        return normalClose;
    }

    private static byte[] readBody(InputStream in, int bodyLen) throws IOException {
        // Chunks are capped at 8 KB, so a large declared length does not allocate its full size at
        // once; bodyLen 0 returns an empty array without reading.
        int chunkSize = Math.min(bodyLen, 8192);
        ByteArrayOutputStream body = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = bodyLen;
        while (remaining > 0) {
            // Never asks for more than what remains, so no bytes of the next frame are consumed; a
            // bodyLen of 20000 is read as 8192, 8192 and 3616.
            int count = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count == -1) {
                return null;
            }
            body.write(chunk, 0, count);
            remaining -= count;
        }
        return body.toByteArray();
    }

    /**
     * Maps a frame's id to a broadcast action. Ids not listed here, and a 258 with cRes 0, leave
     * the action empty, and the broadcast is still sent.
     */
    private void dispatchMessage(String msg) {
        try {
            JSONObject msgjson = new JSONObject(msg);
            String action = "";
            switch (msgjson.optInt("id")) {
                case 258:
                    // cRes 0 leaves the action empty; any other value sends a kick broadcast and
                    // stops the service.
                    int cRes = msgjson.getJSONObject("prase").optInt("cRes");
                    if (cRes != 0) {
                        action = "com.solmera.who.broadcast.broadcast_push_kick";
                        service.stopSelf();
                    }
                    break;
                case 259:
                    // Lets sendPending start draining the queue, and the heartbeat call wakes the
                    // sender so queued packets go out now.
                    service.loggedIn = true;
                    action = "com.solmera.who.broadcast.broadcast_push_ready_send_msg";
                    service.sendHeartbeat();
                    // The repeating alarm sends the heartbeat action to onStartCommand now and
                    // every 30 seconds after.
                    SocketUtil.scheduleService(service.getApplicationContext(), 30, PushSocketService.class, "com.solmera.who.heartBeat");
                    break;
                case 260:
                    action = "com.solmera.who.broadcast.broadcast_push_kick";
                    service.stopSelf();
                    break;
                case 514:
                    // dwIndex echoes the string that buildSendMessagePacket put in the packet.
                    long localId = Long.valueOf(msgjson.getJSONObject("prase").optString("dwIndex"));
                    synchronized (service.sentMessages) {
                        // Searches from the newest entry and removes only the first match, so
                        // older entries with the same local id remain.
                        for (int i = service.sentMessages.size() - 1; i >= 0; i--) {
                            if (localId == service.sentMessages.get(i).getLocalId()) {
                                service.sentMessages.remove(i);
                                break;
                            }
                        }
                        // The success broadcast goes out even when nothing matched, for example
                        // when the entry had already timed out.
                        action = "com.solmera.who.broadcast.broadcast_push_msg_send_success";
                    }
                    break;
                case 516:
                    action = "com.solmera.who.broadcast.broadcast_push_get_msg";
                    break;
            }
            // The extra is the prase object as JSON text, or an empty string when the frame has
            // none.
            service.broadcastAction(action, msgjson.optString("prase"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
