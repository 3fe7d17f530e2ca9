/*
 * Keeps one length-framed TCP connection to a push server open and moves JSON packets both ways.
 * onCreate starts a ConnectThread, whose connectLoop fetches the server address over HTTP;
 * ServerAddressCallback then opens the socket and starts a ReceiveThread and a SendLoopTask
 * thread. Outgoing packets enter pendingMessages through enqueueMessage, called directly or over
 * Binder. They are written only after the server's 259 reply sets loggedIn, and until then each
 * send pass writes a login packet instead. Packets with a nonzero local id wait in sentMessages
 * until they are acknowledged or time out. An abnormal end of reading starts a new ConnectThread.
 */
package com.solmera.who.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.solmera.framework.net.exception.NetworkException;
import com.solmera.framework.net.exception.ParseException;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.net.request.RequestExecutor;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.ApiUrls;
import com.solmera.who.ui.chat.ClosedChatReceiver;
import com.solmera.who.util.DeviceUtils;
import com.solmera.who.util.PreferenceUtils;

/**
 * 消息推送服务
 */
public class PushSocketService extends Service {

    /**
     * 连接失败，重连间隔
     */
    public static final long[] RETRY_DELAYS_MS = new long[]{
            3000, 5000, 10000, 15000, 20000, 25000, 30000
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Set by ReceiveThread on a 259 packet and cleared by releaseSocket; while it is false,
     * sendPending writes a login packet and leaves the queue alone.
     */
    boolean loggedIn;

    /**
     * Replaced by ServerAddressCallback on every connect; sendPending and releaseSocket treat a
     * null reference or a cleared referent as no connection.
     */
    WeakReference<Socket> socketRef;
    ReceiveThread readerThread;

    Thread senderThread;
    /**
     * Monitor the sender thread waits on. sendWaiting is true only during that wait, so
     * enqueueMessage and sendHeartbeat call notify only then.
     */
    Object sendLock = new Object();
    boolean sendWaiting;

    /**
     * One Runnable instance, shared by every sender thread that ServerAddressCallback starts.
     */
    Runnable senderTask = new SendLoopTask(this);

    private PushSocketStub binder = new PushSocketServiceBinder(this);

    ArrayList<PushMessage> pendingMessages = new ArrayList<PushMessage>();
    /**
     * 已经发出，但没有确认的消息队列
     */
    List<PushMessage> sentMessages = new ArrayList<PushMessage>();

    /**
     * 重试下标，连接中断后使用
     */
    int retryIndex = 0;
    /**
     * 正在重连
     */
    boolean retrying;
    /**
     * User id for the login packet, taken from the login intent; 0 means the id stored in
     * preferences is used instead.
     */
    private long loginId;

    /**
     * At the default priority 0 it gets a received message after the open chat's receiver (90),
     * which aborts its own: it stores the messages of chats that are not open.
     */
    private final BroadcastReceiver closedChatReceiver = new ClosedChatReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(closedChatReceiver, new IntentFilter("com.solmera.who.broadcast.broadcast_push_get_msg"));
        sendWaiting = false;
        destroyed = false;
        // Connecting runs off the main thread because connectLoop does network I/O and sleeps
        // between attempts.
        Thread connectThread = new ConnectThread(this);
        connectThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Heartbeat intents come from the repeating alarm that ReceiveThread schedules after
            // login.
            if ("com.solmera.who.heartBeat".equals(intent.getAction())) {
                sendHeartbeat();
                DebugLog.logDebugTag("PushSocketService", "msg heart");
            } else if ("com.solmera.who.login".equals(intent.getAction())) {
                // A missing extra gives 0, and that 0 is also written to preferences.
                loginId = intent.getLongExtra("loginId", 0);
                PreferenceUtils.setPhone(getApplicationContext(), loginId);
            }
        }
        // Asks the system to restart the service and redeliver the last intent if the process is
        // killed.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Runs on the sender thread. It returns true when the socket was open and the pass ended
     * without an IOException, and false otherwise.
     */
    final boolean sendPending() {
        boolean ok = false;
        if (socketRef != null && socketRef.get() != null) {
            Socket s = socketRef.get();
            try {
                if (!s.isClosed() && !s.isOutputShutdown()) {
                    OutputStream outputStream = s.getOutputStream();
                    // Before login only the login packet is written, so packets queued early stay
                    // in the queue until the 259 reply.
                    if (loggedIn) {
                        while (true) {
                            PushMessage msg;
                            synchronized (pendingMessages) {
                                if (pendingMessages.isEmpty()) {
                                    break;
                                }
                                // The item is taken under the lock but written outside it, so
                                // socket I/O never blocks enqueueMessage.
                                msg = pendingMessages.remove(0);
                            }
                            // Local id 0 marks packets such as heartbeats that expect no
                            // acknowledgement; only the others are tracked.
                            if (msg.getLocalId() != 0) {
                                synchronized (sentMessages) {
                                    sentMessages.add(msg.markSent());
                                }
                            }
                            DebugLog.logDebugTag("PushSocketService", "sending msg : " + msg.getJson());
                            // A frame is a 4-byte little-endian length and then the body bytes in
                            // the default charset, so the length counts encoded bytes; for
                            // example, a 12-byte body is preceded by 0C 00 00 00.
                            byte[] bodyBytes = msg.getJson().getBytes();
                            outputStream.write(SocketUtil.intToBytes(bodyBytes.length));
                            outputStream.write(bodyBytes);
                            outputStream.flush();
                        }
                    } else {
                        try {
                            // A loginId delivered by intent takes priority; 0 falls back to the
                            // value in preferences.
                            String loginMsg = PacketBuilder.buildLoginPacket(getApplicationContext(), loginId == 0 ? PreferenceUtils.getPhone(getApplicationContext()) : loginId);
                            DebugLog.logDebugTag("PushSocketService", "sending login msg : " + loginMsg);
                            byte[] bodyBytes = loginMsg.getBytes();
                            outputStream.write(SocketUtil.intToBytes(bodyBytes.length));
                            outputStream.write(bodyBytes);
                            outputStream.flush();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ok = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Callable from any thread, Binder threads included. It wakes the sender only while the sender
     * waits; otherwise the sender finds the item on its next pass.
     */
    public void enqueueMessage(long localId, String json) {
        PushMessage msg = new PushMessage(localId, json);
        synchronized (pendingMessages) {
            pendingMessages.add(msg);
        }
        synchronized (sendLock) {
            if (sendWaiting) {
                sendLock.notify();
            }
        }
    }

    public void sendHeartbeat() {
        // A heartbeat is queued only when nothing is pending; otherwise the sender is just woken
        // to send what is queued.
        if (pendingMessages.isEmpty()) {
            try {
                enqueueMessage(0, PacketBuilder.buildHeartbeatPacket(getApplicationContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            synchronized (sendLock) {
                if (sendWaiting) {
                    sendLock.notify();
                }
            }
        }
    }

    /**
     * 释放旧连接并循环重连，直到连上推送服务器或服务销毁
     */
    final void connectLoop() {
        // ServerAddressCallback clears retrying after a successful connect, which ends the loop;
        // onDestroy ends it through destroyed.
        retrying = true;
        // Stops the old reader and sender threads and the heartbeat alarm before a new connection
        // is built.
        releaseSocket(socketRef);
        while (retrying && !destroyed) {
            DebugLog.logDebugTag("PushSocketService", "retry connect!");
            // When offline, the request is skipped, but the loop still sleeps and advances the
            // backoff.
            if (DeviceUtils.isNetworkConnected(getApplicationContext())) {
                String address = ApiUrls.getInstance(getApplicationContext()).getPushServerUrl();
                DownloadTask dt = new DownloadTask(address);
                dt.setHandler(new ServerAddressCallback(this));
                HttpURLConnection connection = RequestExecutor.openConnection(dt);
                if (dt.getHandler() != null) {
                    try {
                        // The request runs synchronously, so when there is a result, onSuccess
                        // opens the socket on this same thread.
                        Object result = dt.getHandler().handle(connection, dt);
                        if (result != null) dt.getHandler().onSuccess(result);
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Backoff goes 3 s, 5 s, 10 s and so on, then stays at 30 s (index 6 stays 6).
                // Because this increment runs after the callback resets the index to 0, a loop
                // that has just connected leaves retryIndex at 1.
                Thread.sleep(RETRY_DELAYS_MS[retryIndex]);
                retryIndex = retryIndex < RETRY_DELAYS_MS.length - 1 ? retryIndex + 1 : RETRY_DELAYS_MS.length - 1;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set in onDestroy and read by connectLoop on another thread.
     */
    private boolean destroyed = false;

    @Override
    public void onDestroy() {
        destroyed = true;
        unregisterReceiver(closedChatReceiver);
        releaseSocket(socketRef);
        super.onDestroy();
    }

    private void releaseSocket(WeakReference<Socket> socketWeakReference) {
        DebugLog.logDebugTag("PushSocketService", "releaseLastSocket...");
        // Every new connection has to log in again, so the flag is cleared here.
        loggedIn = false;
        if (readerThread != null) {
            // Interrupting a thread does not unblock a socket read; closing the socket below does,
            // by making the read throw.
            readerThread.interrupt();
            readerThread = null;
        }
        if (senderThread != null) {
            senderThread.interrupt();
            senderThread = null;
        }
        // Heartbeat alarms stay off until the next 259 reply schedules them again.
        SocketUtil.cancelService(getApplicationContext(), PushSocketService.class, "com.solmera.who.heartBeat");
        if (socketWeakReference != null) {
            Socket socket = null;
            try {
                socket = socketWeakReference.get();
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sendWaiting = false;
    }

    /**
     * Ordered broadcast limited to this app's package: receivers run one at a time by priority and
     * can abort it.
     */
    public void broadcastAction(String action, String extra) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra("msg", extra);
        sendOrderedBroadcast(intent, null);
    }
}
