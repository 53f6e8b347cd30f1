/*
 * Stands between the location service and a held listener: each fix the service reports is
 * forwarded to the holder's listener.
 */
package app.locationapi;

import android.location.Location;

import app.api.ListenerHolder;
import app.locationservices.LocationUpdateListener;

/**
 * What the location service delivers a held listener's fixes to, while the holder keeps it.
 */
public final class ListenerSet implements LocationUpdateListener {
    public final ListenerHolder holder;

    public ListenerSet(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLocationChanged(Location location) {
        Object listener = holder.listener;
        // Listeners of any other type stay registered with the service but never receive fixes.
        if (listener instanceof LocationUpdateListener) {
            ((LocationUpdateListener) listener).onLocationChanged(location);
        }
    }
}
