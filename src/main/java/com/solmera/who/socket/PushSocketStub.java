/*
 * Binder base class with the usual AIDL layout. The constructor registers it under the interface
 * descriptor, and asInterface returns the local object in-process or a PushSocketProxy across
 * processes. onTransact unpacks transaction 1 into an enqueueMessage call.
 */
package com.solmera.who.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PushSocketStub extends Binder implements PushSocketInterface {

    public PushSocketStub() {
        this.attachInterface(this, "com.solmera.who.socket.IPushSocketService");
    }

    public static PushSocketInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.solmera.who.socket.IPushSocketService");
            // queryLocalInterface finds the object only when the binder lives in this process;
            // otherwise every call goes through a proxy that parcels it.
            return (PushSocketInterface) (iin != null && iin instanceof PushSocketInterface ? (PushSocketInterface) iin : new PushSocketProxy(obj));
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // Reads in the order PushSocketProxy writes: the long id first, then the JSON
                // string.
                data.enforceInterface("com.solmera.who.socket.IPushSocketService");
                long _arg0 = data.readLong();
                String _arg1 = data.readString();
                this.enqueueMessage(_arg0, _arg1);
                // Writes the no-exception marker that the proxy's readException expects.
                reply.writeNoException();
                return true;
            }
            // Answers the Binder framework's request for the interface descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.solmera.who.socket.IPushSocketService");
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
