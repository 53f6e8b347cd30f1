/*
 * Implemented by ListenerSet and by the listeners that ListenerSet forwards fixes to.
 */
package app.locationservices;

import android.location.Location;

/**
 * Receives each fix of a location update request.
 */
public interface LocationUpdateListener {
    void onLocationChanged(Location location);
}
