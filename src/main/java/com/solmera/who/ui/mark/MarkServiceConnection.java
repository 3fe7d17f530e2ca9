/*
 * Receives the bind result for MarkFragment and hands it the PushSocketStub interface built from
 * the service's binder; a disconnect leaves the stored interface as it was.
 */
package com.solmera.who.ui.mark;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solmera.who.socket.PushSocketStub;

class MarkServiceConnection implements ServiceConnection{
    final MarkFragment fragment;
    MarkServiceConnection(MarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.socketClient = PushSocketStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
