/*
 * A queued listener operation that works in one of two modes. Mode 0 registers a
 * ListenerRegistration with the client. Mode 1 unregisters whatever is stored for a
 * ListenerTarget. The two modes share the Callable's listeners map: a mode 0 run adds target to
 * registration, and a mode 1 run removes that entry. In both modes canRun returns false and
 * getDependencies returns null. A mode 1 run that finds no entry completes the release key's event
 * with FALSE.
 */
package app.api;

import android.os.RemoteException;

import app.certificate.ResourceCallback;
import app.widget.ValueHolder;
import app.locationapi.ListenerSet;
import app.locationapi.LocationClient;
import app.locationapi.ReleaseCallback;
import app.tasks.ReleaseEvent;
import app.tasks.ReleaseKey;
import common.ClientKey;

public final class PendingOperation extends OperationTask {
    public final int mode;
    public final Object subject;

    public PendingOperation(ListenerRegistration registration, ReleaseKey releaseKey) {
        // Task code 3 always goes with mode 0 and a ListenerRegistration subject.
        super(3, releaseKey);
        this.mode = 0;
        this.subject = registration;
    }

    public PendingOperation(ListenerTarget listenerTarget, ReleaseKey releaseKey) {
        // Task code 4 always goes with mode 1 and a ListenerTarget subject.
        super(4, releaseKey);
        this.mode = 1;
        this.subject = listenerTarget;
    }

    @Override
    public final void registerResult(ValueHolder valueHolder, boolean z) {
    }

    @Override
    public final boolean canRun(Callable callable) {
        int mode = this.mode;
        Object subject = this.subject;
        switch (mode) {
            case 0:
                ((ListenerRegistration) subject).registrar.getClass();
                return false;
            default:
                // In mode 1 the subject is a key into the shared listeners map, not the
                // registration itself.
                ListenerRegistration registration = (ListenerRegistration) callable.listeners.get((ListenerTarget) subject);
                if (registration == null) {
                    return false;
                }
                registration.registrar.getClass();
                return false;
        }
    }

    @Override
    public final ResourceCallback[] getDependencies(Callable callable) {
        switch (this.mode) {
            case 0:
                ((ListenerRegistration) this.subject).registrar.getClass();
                return null;
            default:
                ListenerRegistration registration = (ListenerRegistration) callable.listeners.get((ListenerTarget) this.subject);
                if (registration == null) {
                    return null;
                }
                registration.registrar.getClass();
                return null;
        }
    }

    @Override
    public final void runOperation(Callable callable) throws RemoteException {
        switch (this.mode) {
            case 0:
                ((ListenerRegistration) this.subject).registrar.register(callable.client, this.releaseKey);
                ListenerTarget listenerKey = ((ListenerRegistration) this.subject).registrar.holder.target;
                // A registration with a null target is never stored, so a later mode 1 run cannot
                // find it and takes the FALSE path.
                if (listenerKey != null) {
                    callable.listeners.put(listenerKey, (ListenerRegistration) this.subject);
                    return;
                }
                return;
            default:
                ListenerTarget listenerKey2 = (ListenerTarget) this.subject;
                // The entry is removed up front, so a second unregister for the same target finds
                // nothing and completes with FALSE instead of removing again.
                ListenerRegistration registration = (ListenerRegistration) callable.listeners.remove(listenerKey2);
                if (registration != null) {
                    ValueHolder containerHolder = registration.unregistrar;
                    ClientKey callbackClient = callable.client;
                    ReleaseKey releaseHolder = this.releaseKey;
                    containerHolder.getClass();
                    // The client must be a LocationClient, otherwise this cast throws
                    // ClassCastException.
                    LocationClient locationClient = (LocationClient) callbackClient;
                    ((ListenerSet) containerHolder.second).getClass();
                    ReleaseCallback releaseCallback = new ReleaseCallback(releaseHolder);
                    try {
                        locationClient.removeListener((ListenerTarget) containerHolder.first, releaseCallback);
                    } catch (RuntimeException e) {
                        releaseHolder.fail(e);
                    }
                    // Clearing the listener and target drops the holder's references once removal
                    // has been requested.
                    ListenerHolder holder = registration.registrar.holder;
                    holder.listener = null;
                    holder.target = null;
                    return;
                }
                // Nothing was registered for this target: complete the release with false.
                ReleaseKey releaseHolder2 = this.releaseKey;
                Boolean validation = Boolean.FALSE;
                ReleaseEvent event = releaseHolder2.event;
                Object obj = event.lock;
                synchronized (obj) {
                    // If the event is already complete, the method returns without changing the
                    // result or dispatching again.
                    if (event.complete) {
                        return;
                    }
                    event.complete = true;
                    event.result = validation;
                }
                // Listeners are dispatched outside the lock, after the completion flag and result
                // are set.
                event.listeners.dispatch(event);
                return;
        }
    }
}
