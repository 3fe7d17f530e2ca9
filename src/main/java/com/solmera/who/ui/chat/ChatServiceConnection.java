/*
 * Turns the bound binder into the push socket interface and stores it directly in the fragment's
 * pushService field.
 */
package com.solmera.who.ui.chat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solmera.who.socket.PushSocketStub;

/**
 * Links the push service binder to the ChatFragment that started the bind.
 */
class ChatServiceConnection implements ServiceConnection {
    final ChatFragment fragment;

    ChatServiceConnection(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.pushService = PushSocketStub.asInterface(service);
    }

    /**
     * Nothing is done here, so pushService keeps its last value after the service drops.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
