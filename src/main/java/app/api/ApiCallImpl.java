/*
 * Base class for an API call whose result arrives as a pending result tied to an ApiClient. It
 * keeps the call's descriptor and that descriptor's key. Subclasses do the remote work in
 * doExecute, and setFailedResult is how callers report failure.
 */
package app.api;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import common.ApiClient;
import common.ApiDescriptor;
import common.ApiKey;
import common.ClientKey;
import util.Preconditions;

public abstract class ApiCallImpl extends BasePendingResult implements ResultHolder {
    public final ApiKey client;

    public final ApiDescriptor api;

    public ApiCallImpl(ApiDescriptor api, ApiClient googleApiClient) {
        super(googleApiClient);
        Preconditions.checkNotNull(googleApiClient, "GoogleApiClient must not be null");
        Preconditions.checkNotNull(api, "Api must not be null");
        this.client = api.key;
        this.api = api;
    }

    public final void setFailedResult(Status status) {
        // Only a status with a code above 0 gets through, so a success code of 0 can never be
        // recorded as a failure. For example, code 8 passes and code 0 fails the check.
        Preconditions.checkState("Failed result must not be success", status.code > 0);
        setResult(failedResult(status));
    }

    /**
     * ApiCallRunner calls this with the connected client and turns any RemoteException thrown here
     * into a failed result with code 8.
     */
    public abstract void doExecute(ClientKey client) throws RemoteException;
}
