/*
 * Binder interface through which a client hands the push service a local id and a JSON packet to
 * queue.
 */
package com.solmera.who.socket;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * IPushSocketService Interface
 */
public interface PushSocketInterface extends IInterface {
    void enqueueMessage(long localId, String json) throws RemoteException;
}
