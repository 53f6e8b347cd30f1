/*
 * Declares the auth proxy API descriptor. A connection calls its buildClient hook to get an
 * AuthServiceClient for this API.
 */
package app.credentials;

import android.content.Context;
import android.os.Looper;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.auth.AuthServiceClient;
import app.client.ClientSettings;
import app.client.ServiceClient;
import common.ApiDescriptor;
import common.ApiKey;

/**
 * The auth API: its client is the auth service variant of AuthServiceClient.
 */
public abstract class AuthApis {
    /**
     * Each descriptor gets its own fresh ApiKey, and because the field is static final, name and
     * key stay fixed for the process.
     */
    public static final ApiDescriptor API = new ApiDescriptor("Auth.PROXY_API", new ApiKey()) {
        @Override
        public ServiceClient buildClient(Context context, Looper looper, ClientSettings settings,
                                         ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
            // Every argument passes through unchanged, so the connection's looper and callbacks
            // drive the new client.
            return new AuthServiceClient(context, looper, settings, callbacks, failedListener);
        }
    };
}
