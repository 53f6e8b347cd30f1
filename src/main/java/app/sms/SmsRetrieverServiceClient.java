/*
 * Binds to the Play services SMS retriever service through ServiceClient. It supplies the action
 * that starts the service, the interface descriptor, the minimum service version and the
 * advertised features. When the connection delivers a binder, createServiceInterface wraps it, so
 * later calls go through SmsRetrieverServiceProxy.
 */
package app.sms;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;

import app.certificate.ResourceCallback;

import app.client.ClientSettings;
import app.client.ServiceClient;

public final class SmsRetrieverServiceClient extends ServiceClient {
    public SmsRetrieverServiceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 126, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        // A local implementation in the same process is reused as it is; otherwise the remote
        // binder is wrapped in a new proxy.
        return queryLocalInterface instanceof SmsRetrieverServiceProxy ? (SmsRetrieverServiceProxy) queryLocalInterface : new SmsRetrieverServiceProxy(iBinder);
    }

    @Override
    public final ResourceCallback[] getApiFeatures() {
        // Returns the shared static array itself, so callers must not modify it.
        return SmsFeatures.FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        // Must match the descriptor used for the local lookup in createServiceInterface.
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

}
