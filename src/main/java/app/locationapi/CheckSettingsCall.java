/*
 * Runs a location settings check as an API call. The connected LocationClient asks the service,
 * and the status comes back as a SettingsResult on success and on failure.
 */
package app.locationapi;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.api.ApiCallImpl;
import app.locationservices.LocationApis;
import app.locationservices.SettingsRequest;
import common.ApiClient;
import common.ApiResult;
import common.ClientKey;

/**
 * Checks whether the device's location settings meet a request.
 */
public final class CheckSettingsCall extends ApiCallImpl {
    public final SettingsRequest request;

    public CheckSettingsCall(ApiClient client, SettingsRequest request) {
        super(LocationApis.API, client);
        this.request = request;
    }

    @Override
    public void doExecute(ClientKey client) throws RemoteException {
        // The cast holds because the call is bound to LocationApis.API, whose descriptor builds a
        // LocationClient. A DeadObjectException when not connected propagates out of doExecute.
        setResult(((LocationClient) client).checkSettings(request));
    }

    @Override
    public ApiResult failedResult(Status status) {
        // Wrapping the failure gives callers the same result type as on success.
        return new SettingsResult(status);
    }
}
