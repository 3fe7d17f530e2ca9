/*
 * Handles the address lookup that connectLoop makes: it reads result.ip and result.port, opens the
 * socket and starts that connection's reader and sender threads. Only a successful connect clears
 * the service's retrying flag and backoff index. A failure is only logged, so connectLoop sleeps
 * and tries again.
 */
package com.solmera.who.socket;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONObject;

import com.solmera.framework.net.callback.JsonCallback;

class ServerAddressCallback extends JsonCallback<JSONObject> {

    final PushSocketService service;

    ServerAddressCallback(PushSocketService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject ipinfo = result.optJSONObject("result");
        if (ipinfo != null) {
            String ip = ipinfo.optString("ip");
            // optString and optInt give an empty host and port 0 when the fields are absent.
            int port = ipinfo.optInt("port");

            Socket newSocket = null;
            try {
                // The constructor connects and blocks on connectLoop's thread.
                newSocket = new Socket(ip, port);
                // The socket is published on the service before the threads start, so the sender's
                // first pass finds it.
                service.socketRef = new WeakReference<Socket>(newSocket);
                //reader
                service.readerThread = new ReceiveThread(service, newSocket);
                service.readerThread.start();

                //sender
                service.senderThread = new Thread(service.senderTask);
                service.senderThread.start();

                service.retrying = false;
                service.retryIndex = 0;
                // Queues a heartbeat when the queue is empty. It stays queued until login, because
                // the new sender writes the login packet while loggedIn is false.
                service.sendHeartbeat();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }
}
