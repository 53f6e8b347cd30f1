/*
 * Subclasses do the remote registration in register, which may throw RemoteException, and report
 * through the ReleaseKey task source.
 */
package app.api;

import android.os.RemoteException;

import app.tasks.ReleaseKey;
import common.ClientKey;

/**
 * Registers a held listener with a connected client and completes the task source.
 */
public abstract class ListenerRegistrar {
    public final ListenerHolder holder;

    public ListenerRegistrar(ListenerHolder holder) {
        this.holder = holder;
    }

    public abstract void register(ClientKey client, ReleaseKey releaseKey) throws RemoteException;
}
