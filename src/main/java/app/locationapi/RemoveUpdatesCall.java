/*
 * Runs a location-update removal as an API call on the connected LocationClient and reports a
 * plain Status as its result.
 */
package app.locationapi;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.api.ApiCallImpl;
import app.locationservices.LocationApis;
import app.locationservices.LocationUpdateListener;
import common.ApiClient;
import common.ApiResult;
import common.ClientKey;

/**
 * Removes a listener's location updates.
 */
public final class RemoveUpdatesCall extends ApiCallImpl {
    public final LocationUpdateListener listener;

    public RemoveUpdatesCall(ApiClient client, LocationUpdateListener listener) {
        super(LocationApis.API, client);
        this.listener = listener;
    }

    @Override
    public void doExecute(ClientKey client) throws RemoteException {
        ((LocationClient) client).removeLocationUpdates(listener);
        // Status 0 is set whenever the service call returns, whatever boolean it gave. A
        // DeadObjectException propagates from doExecute instead.
        setResult(new Status(0, null));
    }

    @Override
    public ApiResult failedResult(Status status) {
        // A Status is already an ApiResult, so failures pass through as is.
        return status;
    }
}
