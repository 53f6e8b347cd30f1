/*
 * Registers location listeners by queuing a listener registration on the API manager's handler and
 * returning an event that completes once the service holds the listener. The caller's listener is
 * wrapped in a ListenerHolder inside a ListenerSet, and that ListenerSet is the object handed to
 * the location service. The registration is keyed by a ListenerTarget built from the listener and
 * its class's simple name.
 */
package app.locationapi;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.api.ApiManager;
import app.api.ListenerHolder;
import app.api.ListenerRegistrar;
import app.api.ListenerRegistration;
import app.api.ListenerTarget;
import app.api.PendingOperation;
import app.api.QueuedTask;
import app.connection.ApiClient;
import app.locationservices.LocationApis;
import app.tasks.ReleaseEvent;
import app.tasks.ReleaseKey;
import app.widget.ValueHolder;
import common.ClientKey;
import util.Preconditions;

/**
 * The fused location client: registers location listeners through the API manager.
 */
public final class FusedLocationClient extends ApiClient {

    public FusedLocationClient(Context context) {
        super(context, LocationApis.API);
    }

    /** Registers the listener for updates; the task completes once the service holds it. */
    public ReleaseEvent requestLocationUpdates(final LocationRequest request, Object listener) {
        String type = listener.getClass().getSimpleName();
        // An anonymous class has an empty simple name, so listeners of such classes fail this
        // check.
        Preconditions.checkNotEmpty("Listener type must not be empty", type);
        final ListenerTarget target = new ListenerTarget(listener, type);
        final ListenerSet transport = new ListenerSet(new ListenerHolder(listener, target));
        ListenerRegistrar registrar = new ListenerRegistrar(transport.holder) {
            @Override
            public void register(ClientKey client, ReleaseKey releaseKey) throws RemoteException {
                ((LocationClient) client).addListener(request, target, transport);
                // Status code 0 makes ReleaseCallback complete the release key with true.
                new ReleaseCallback(releaseKey).onResult(new Status(0, null));
            }
        };
        ReleaseKey source = new ReleaseKey();
        // Runs before the registration is posted, with the same ReleaseKey whose event this method
        // returns.
        manager.prepareCall(source, 0, this);
        PendingOperation registerCall = new PendingOperation(new ListenerRegistration(registrar, new ValueHolder(transport, target)), source);
        // The current sign-out count travels with the queued task.
        manager.handler.sendMessage(manager.handler.obtainMessage(ApiManager.EXECUTE, new QueuedTask(registerCall, manager.signOutCount.get(), this)));
        return source.event;
    }
}
