/*
 * Declares the fused location API descriptor. Connections use its buildClient to create a
 * LocationClient, and every location call names this descriptor so that it runs on that client.
 */
package app.locationservices;

import android.content.Context;
import android.os.Looper;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.client.ClientSettings;
import app.client.ServiceClient;
import app.locationapi.LocationClient;
import common.ApiDescriptor;
import common.ApiKey;

/**
 * The fused location API.
 */
public abstract class LocationApis {
    public static final ApiDescriptor API = new ApiDescriptor("LocationServices.API", new ApiKey()) {
        @Override
        public ServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                                         ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
            // All arguments pass through, so the connection's looper and callbacks drive the
            // client.
            return new LocationClient(context, looper, settings, callbacks, failedListener);
        }
    };
}
