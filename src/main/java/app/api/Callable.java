/*
 * Wraps one service client, built with this object as both its callbacks and its failure listener.
 * Every connect, suspend and fail event therefore passes here first and is then forwarded to the
 * owner, if there is one. Tasks wait in the queue until the client connects, and run through
 * runNow, which registers them in pending so that a lost connection can fail them all.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.certificate.ConnectionStatus;
import app.client.ClientSettings;
import app.client.ServiceClient;
import app.util.RunnableTask;
import app.widget.ValueHolder;
import common.ApiDescriptor;

/**
 * The connection of one API: its service client, the tasks waiting for it, the listeners
 * registered through it and the pending work that fails when the connection drops.
 */
public final class Callable implements ConnectionCallbacks, ConnectionFailedListener {
    public final ServiceClient client;
    public final Map listeners = new HashMap();
    public final ValueHolder pending = new ValueHolder(8);
    public final LinkedList<ApiTask> queue = new LinkedList<>();
    /** Told of the connection's changes too, or null. */
    public final ApiClientImpl owner;

    public Callable(ApiDescriptor api, Context context, Looper looper, ClientSettings settings, ApiClientImpl owner) {
        this.owner = owner;
        this.client = api.buildClient(context, looper, settings, this, this);
    }

    /** Runs the task now when connected, else once connected. */
    public void run(ApiTask task) {
        if (client.isConnected()) {
            runNow(task);
            return;
        }
        queue.add(task);
        // Binds only once: further runs during a bind in progress just queue.
        if (!client.isConnecting()) {
            client.connect();
        }
    }

    public void runNow(ApiTask task) {
        // Registered before execute, so a dead object failure during execute also reaches it
        // through call(3).
        task.registerResult(pending, client.usesAccount());
        try {
            task.execute(this);
        } catch (DeadObjectException e) {
            client.disconnect();
            call(3);
        }
    }

    /** The connection dropped: fails all its pending work. */
    public void call(int cause) {
        // E.g. cause 3 gives "The connection to Google Play services was lost due to dead object
        // exception."; causes other than 1 and 3 add nothing.
        String reason = cause == 1 ? " due to service disconnection." : cause == 3 ? " due to dead object exception." : "";
        pending.failAll(true, new Status(20, "The connection to Google Play services was lost" + reason));
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The isConnected check stops the drain when a task's dead object failure disconnects the
        // client, and the rest stay queued.
        while (!queue.isEmpty() && client.isConnected()) {
            runNow(queue.remove());
        }
        if (owner != null) {
            owner.onConnected(connectionHint);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        new Handler(client.looper).post(new RunnableTask(this, cause, 1));
        if (owner != null) {
            owner.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionStatus result) {
        Status status = result.toStatus();
        // Waiting tasks are failed with the same status the owner then receives.
        while (!queue.isEmpty()) {
            queue.remove().onFailureReported(status);
        }
        if (owner != null) {
            owner.onConnectionFailed(result);
        }
    }
}
