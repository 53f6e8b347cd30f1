/*
 * An abstract client over Play services APIs, with connect, disconnect and a connection check.
 * Calls go through enqueue.
 */
package common;

import app.api.ApiCallImpl;

/**
 * A client of one or more Play services APIs: connects them and runs calls on them.
 */
public abstract class ApiClient {
    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    /** The service client of the (first) API. */
    public abstract ClientKey getClient();

    /** Runs a call once connected and returns it as its pending result. */
    public abstract ApiCallImpl enqueue(ApiCallImpl call);

    public ApiCallImpl execute(ApiCallImpl call) {
        // execute adds nothing of its own: it hands the call to enqueue and returns what enqueue
        // returns.
        return enqueue(call);
    }
}
