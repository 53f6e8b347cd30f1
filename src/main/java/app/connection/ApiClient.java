/*
 * Holds what a client needs to queue API calls: the Android context, the API descriptor, and the
 * API manager looked up from that context once at construction.
 */
package app.connection;

import android.content.Context;

import app.api.ApiManager;
import common.ApiDescriptor;

/**
 * A task-style API object: its calls go as tasks through the app's API manager to the API's
 * connection.
 */
public class ApiClient {
    public final Context context;
    public final ApiDescriptor api;
    /**
     * Shared by every client built on the same context; FusedLocationClient posts its work to this
     * manager's handler.
     */
    public final ApiManager manager;

    /** An API object whose API is not known to the manager. */
    public ApiClient(Context context) {
        this(context, null);
    }

    public ApiClient(Context context, ApiDescriptor api) {
        this.context = context;
        this.api = api;
        this.manager = ApiManager.get(context);
    }
}
