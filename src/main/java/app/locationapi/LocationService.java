/*
 * Declares the calls this app makes on the location service. LocationClient gets an implementation
 * from its binder's local interface and throws DeadObjectException before any call when none is
 * bound, so implementations are only reached while connected.
 */
package app.locationapi;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.locationservices.LocationUpdateListener;
import app.locationservices.SettingsRequest;

/**
 * The location service of Play services, as its binder's local interface offers it.
 */
public interface LocationService extends IInterface {
    Location getLastLocation();

    void requestLocationUpdates(LocationRequest request, LocationUpdateListener listener);

    /** False when the listener had no request. */
    boolean removeLocationUpdates(LocationUpdateListener listener);

    /** Success, or code 6 with the resolution that turns the needed provider on. */
    Status checkSettings(SettingsRequest request);
}
