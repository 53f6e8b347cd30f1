/*
 * Connects to one Play services service. connect() checks availability through the shared cache,
 * binds the service by its start action within the Play services package, and turns the binder
 * into the service interface. The connection and service fields make up the state: connection set
 * and service null while binding, both set when connected. Each outcome goes to the callbacks and
 * failure listener given at construction, which Callable supplies.
 */
package app.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.certificate.AvailabilityChecker;
import app.certificate.ConnectionStatus;
import app.certificate.GoogleApiErrorHandler;
import app.certificate.ResourceCallback;
import app.certificate.ServiceResolver;
import app.widget.ValueHolder;
import common.ClientKey;

/**
 * A client of one Play services service: checks that Play services can serve it, binds the
 * service by its start action and takes the service interface from the binder.
 */
public abstract class ServiceClient implements ClientKey {
    /** Availability answers per version, shared by every client. */
    public static final ValueHolder availability = new ValueHolder(new ServiceResolver());

    public final Context context;
    public final Looper looper;
    public final ClientSettings clientSettings;
    public final ConnectionCallbacks connectionCallbacks;
    public final ConnectionFailedListener failedListener;
    /**
     * Null when not bound; binder callbacks compare against it to ignore an older binding.
     */
    public ServiceConnection connection;
    /**
     * Non-null only while connected; isConnected and isConnecting are read off this field and
     * connection.
     */
    public IInterface service;

    public ServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                         ConnectionCallbacks connectionCallbacks, ConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.clientSettings = clientSettings;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    @Override
    public int getMinApkVersion() {
        return ServiceResolver.clientVersion;
    }

    /** The extras sent with the bind request. */
    public Bundle getGetServiceRequestExtras() {
        return new Bundle();
    }

    /** Whether the client settings name an account the service requires. */
    public boolean hasRequiredAccount() {
        return false;
    }

    /** Whether calls on this client need a signed-in account. */
    public boolean usesAccount() {
        return false;
    }

    /** The features this client asks of the service. */
    public ResourceCallback[] getApiFeatures() {
        return new ResourceCallback[0];
    }

    /** Whether the client reports telemetry. */
    public boolean usesClientTelemetry() {
        return false;
    }

    public void connect() {
        // A binding kept from a dropped connection is let go before binding anew.
        disconnect();
        int code = availability.findCachedValue(context, this);
        if (code != 0) {
            // Only a success stays cached: Play services may be installed or updated before the next connect.
            availability.clearCache();
            new GoogleApiErrorHandler(new AvailabilityChecker(), context).sendEmptyMessage(1);
            // The availability code is passed on as the failure's error code.
            failedListener.onConnectionFailed(new ConnectionStatus(code));
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Ignores a callback from a binding that disconnect() or a new connect() has since
                // replaced.
                if (connection != this) {
                    return;
                }
                service = createServiceInterface(binder);
                if (service == null) {
                    // A binder without the expected interface is unbound and reported as error
                    // code 1.
                    disconnect();
                    failedListener.onConnectionFailed(new ConnectionStatus(1));
                    return;
                }
                connectionCallbacks.onConnected(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (connection != this) {
                    return;
                }
                // The binding is kept, so the client now counts as connecting; with
                // BIND_AUTO_CREATE the system calls onServiceConnected again when the service
                // comes back.
                service = null;
                connectionCallbacks.onConnectionSuspended(1);
            }
        };
        // Setting the package makes the bind intent explicit to Play services, which bindService
        // requires for service intents.
        Intent intent = new Intent(getStartServiceAction()).setPackage(ServiceResolver.PACKAGE)
                .putExtras(getGetServiceRequestExtras());
        // A refused bind leaves nothing bound, so connection is cleared and the failure is
        // reported as code 1.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            failedListener.onConnectionFailed(new ConnectionStatus(1));
        }
    }

    public void disconnect() {
        // Unbinds only when bound, so repeated calls, such as the one at the start of connect(),
        // only clear service.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    public boolean isConnected() {
        return service != null;
    }

    public boolean isConnecting() {
        // True from a successful bindService until the service connects, and again after the
        // service disconnects while still bound.
        return connection != null && service == null;
    }
}
