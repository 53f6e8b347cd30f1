/*
 * Connects to the Play services location service and wraps its calls in methods that throw
 * DeadObjectException when no service is bound. Listener registrations go through addListener and
 * removeListener, which keep the registered map in step with the service so a ListenerTarget can
 * later be removed by key. Settings checks come back wrapped in a SettingsResult.
 */
package app.locationapi;

import android.content.Context;
import android.location.Location;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.api.ListenerTarget;
import app.client.ClientSettings;
import app.client.ServiceClient;
import app.locationservices.LocationUpdateListener;
import app.locationservices.SettingsRequest;

/**
 * The fused location client: its calls go to the location service of Play services.
 */
public final class LocationClient extends ServiceClient {
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    /** The listeners registered with the service, by target. */
    public final Map<ListenerTarget, ListenerSet> registered = new HashMap<>();

    public LocationClient(Context context, Looper looper, ClientSettings settings,
                          ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        super(context, looper, 23, settings, callbacks, failedListener);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        // queryLocalInterface returns an object only when the binder lives in this process and
        // declares DESCRIPTOR; a remote binder gives null.
        return binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public String getServiceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    public LocationService locationService() throws DeadObjectException {
        // The cast requires the bound interface to be a LocationService.
        LocationService locationService = (LocationService) service;
        if (locationService == null) {
            throw new DeadObjectException("Not connected");
        }
        return locationService;
    }

    public Location getLastLocation() throws DeadObjectException {
        return locationService().getLastLocation();
    }

    public void requestLocationUpdates(LocationRequest request, LocationUpdateListener listener) throws DeadObjectException {
        locationService().requestLocationUpdates(request, listener);
    }

    public boolean removeLocationUpdates(LocationUpdateListener listener) throws DeadObjectException {
        return locationService().removeLocationUpdates(listener);
    }

    public void addListener(LocationRequest request, ListenerTarget target, ListenerSet transport) throws DeadObjectException {
        // The service is asked first, so if it throws, the map is left unchanged. A target already
        // in the map that is equal to this one has its transport replaced.
        locationService().requestLocationUpdates(request, transport);
        registered.put(target, transport);
    }

    /** Removes the listener of the target from the service and tells the callback. */
    public void removeListener(ListenerTarget target, ReleaseCallback callback) {
        // The entry is dropped before the service is asked, so it is gone even when removal fails.
        ListenerSet transport = registered.remove(target);
        LocationService locationService = (LocationService) service;
        // Because of short-circuiting, the service is asked only when the target was registered
        // and a service is bound.
        if (transport != null && locationService != null && locationService.removeLocationUpdates(transport)) {
            callback.onResult(new Status(0, null));
        } else {
            // An unregistered target, a missing service and a refusal from the service all report
            // this same failure status, naming the listener type, instead of throwing.
            callback.onResult(new Status(13, "No registered listener for " + target.type));
        }
    }

    public SettingsResult checkSettings(SettingsRequest request) throws DeadObjectException {
        return new SettingsResult(locationService().checkSettings(request));
    }
}
