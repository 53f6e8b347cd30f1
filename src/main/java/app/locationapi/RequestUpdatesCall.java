/*
 * Runs a location update request as an API call. The connected LocationClient hands the caller's
 * listener straight to the service, unlike FusedLocationClient, which wraps the listener in a
 * ListenerSet and tracks it by target.
 */
package app.locationapi;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import app.api.ApiCallImpl;
import app.locationservices.LocationApis;
import app.locationservices.LocationUpdateListener;
import common.ApiClient;
import common.ApiResult;
import common.ClientKey;

/**
 * Registers a listener for location updates.
 */
public final class RequestUpdatesCall extends ApiCallImpl {
    public final LocationRequest request;
    public final LocationUpdateListener listener;

    public RequestUpdatesCall(ApiClient client, LocationRequest request, LocationUpdateListener listener) {
        super(LocationApis.API, client);
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void doExecute(ClientKey client) throws RemoteException {
        ((LocationClient) client).requestLocationUpdates(request, listener);
        // Reached only if the service call did not throw, so status 0 means the request was handed
        // over.
        setResult(new Status(0, null));
    }

    @Override
    public ApiResult failedResult(Status status) {
        // Failures pass through as the Status itself, which is already an ApiResult.
        return status;
    }
}
