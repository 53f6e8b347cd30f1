/*
 * Describes one API by its key and builds that API's ServiceClient from a context, looper,
 * settings and the connection callbacks.
 */
package common;

import android.content.Context;
import android.os.Looper;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.client.ClientSettings;
import app.client.ServiceClient;

/**
 * An API: its name, its key and how its service client is made.
 */
public abstract class ApiDescriptor {
    public final ApiKey key;

    public ApiDescriptor(String name, ApiKey key) {
        // Only the key is kept, and it is final, so a descriptor's identity never changes.
        this.key = key;
    }

    public abstract ServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                                              ConnectionCallbacks callbacks, ConnectionFailedListener failedListener);
}
