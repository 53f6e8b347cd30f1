// Stand-in for the Google Play services app (a host program, not rebuilt): the in-process binder
// of its location service, answering from the platform LocationManager. The host's part (tests,
// the start command) registers it for the location service's bind intent.
package com.google.android.gms.location.internal;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

import app.locationapi.LocationClient;
import app.locationapi.LocationService;
import app.locationservices.LocationUpdateListener;
import app.locationservices.SettingsRequest;

public final class LocationServiceBinder extends Binder implements LocationService {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager manager;
    private final Map<LocationUpdateListener, LocationListener> requests = new HashMap<>();

    public LocationServiceBinder(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        attachInterface(this, LocationClient.DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Like Play services, serves only a caller that holds a location permission. */
    private void enforcePermission() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
        }
    }

    @Override
    public Location getLastLocation() {
        enforcePermission();
        Location best = null;
        // Returns the newest of the GPS and network fixes by time, with GPS kept on a tie, rather
        // than a fused location as Play services gives.
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, LocationUpdateListener listener) {
        enforcePermission();
        removeLocationUpdates(listener);
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        requests.put(listener, forwarder);
        for (String provider : PROVIDERS) {
            // Only the interval and smallest displacement reach the platform. Priority and fastest
            // interval are ignored here, unlike Play services, which uses them to choose its
            // sources.
            manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forwarder, Looper.getMainLooper());
        }
    }

    @Override
    public boolean removeLocationUpdates(LocationUpdateListener listener) {
        LocationListener forwarder = requests.remove(listener);
        if (forwarder == null) {
            return false;
        }
        manager.removeUpdates(forwarder);
        return true;
    }

    @Override
    public Status checkSettings(SettingsRequest request) {
        boolean highAccuracy = false;
        for (LocationRequest locationRequest : request.requests) {
            highAccuracy |= locationRequest.priority == 100;
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps || !highAccuracy && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return new Status(0, null);
        }
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new Status(6, resolution, "Resolution required");
    }
}
