/*
 * Client-side Binder proxy that packs each enqueueMessage call into a transaction for the remote
 * PushSocketStub and waits for its reply.
 */
package com.solmera.who.socket;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PushSocketProxy implements PushSocketInterface {
    private IBinder remote;

    PushSocketProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void enqueueMessage(long localId, String json) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token, the field order and transaction code 1 must match what
            // PushSocketStub.onTransact enforces and reads.
            data.writeInterfaceToken("com.solmera.who.socket.IPushSocketService");
            data.writeLong(localId);
            data.writeString(json);
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply; the finally block
            // recycles both parcels on every path.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
