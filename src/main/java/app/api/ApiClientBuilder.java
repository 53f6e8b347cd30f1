/*
 * Gathers API descriptors and listener lists for one client, then hands them to an ApiClientImpl
 * bound to the main looper, so its state changes and callbacks arrive on the main thread.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.client.ClientSettings;
import common.ApiClient;
import common.ApiDescriptor;

/**
 * Collects the APIs and listeners of a client and builds it on the main looper.
 */
public final class ApiClientBuilder {
    public final Context context;
    /**
     * Public and without add methods, so callers fill these lists directly; ApiClientImpl copies
     * them, so changes after build() do not reach the client.
     */
    public final ArrayList<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
    public final ArrayList<ConnectionFailedListener> failedListeners = new ArrayList<>();
    public final ArrayList<ApiDescriptor> apis = new ArrayList<>();

    public ApiClientBuilder(Context context) {
        this.context = context;
    }

    public ApiClientBuilder addApi(ApiDescriptor api) {
        apis.add(api);
        return this;
    }

    public ApiClient build() {
        Map<ApiDescriptor, Object> apiSettings = new HashMap<>();
        for (ApiDescriptor api : apis) {
            // Every API gets null settings, and a descriptor added twice collapses to one map
            // entry.
            apiSettings.put(api, null);
        }
        ClientSettings settings = new ClientSettings(null, apiSettings, Collections.emptySet());
        return new ApiClientImpl(context, Looper.getMainLooper(), apis, settings, connectionCallbacks, failedListeners);
    }
}
