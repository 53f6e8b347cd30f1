/*
 * Joins several per-API connections into one client with a single state, DISCONNECTED, CONNECTING
 * or CONNECTED, guarded by one reentrant lock that its StateManager shares. Each Callable is built
 * with this client as owner and forwards its events here. Connection success and failure are
 * posted as StateTransitions on the looper, while a suspension is handled at once under the lock.
 * Calls made before every connection is up wait in the queued list until they are run, cancelled
 * or failed.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.certificate.ConnectionStatus;
import app.client.ClientSettings;
import common.ApiClient;
import common.ApiDescriptor;
import common.ApiKey;
import common.ClientKey;

/**
 * The ApiClient the builder makes: connects every API's connection, queues calls until all are
 * connected, fails them when the connection is lost or cannot be made, and resumes after a
 * suspension.
 */
public final class ApiClientImpl extends ApiClient implements ConnectionCallbacks, ConnectionFailedListener {
    /**
     * 5 seconds until the resume message after a suspension; the restart callback follows after 2
     * minutes.
     */
    public static final long RESUME_DELAY_MS = 5000L;
    public static final long RESTART_DELAY_MS = 120000L;

    /**
     * Held around every change of state and of the queued list; being reentrant, it lets restart()
     * call disconnect() and connect() while already holding it.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final List<ConnectionCallbacks> connectionCallbacks;
    public final List<ConnectionFailedListener> failedListeners;
    /**
     * Insertion-ordered by API key, so getClient() returns the first API's client; a later
     * descriptor with the same key replaces the earlier connection.
     */
    public final Map<ApiKey, Callable> connections = new LinkedHashMap<>();
    public final StateManager stateManager;
    public final StateMessageHandler handler;
    public final Handler timeoutHandler;
    public final PendingResultCanceller canceller = new PendingResultCanceller();
    public final LinkedList<ApiCallImpl> queued = new LinkedList<>();
    /**
     * Set while a resume is scheduled, so a second suspension schedules no second one.
     */
    public boolean resuming;

    public ApiClientImpl(Context context, Looper looper, List<ApiDescriptor> apis, ClientSettings settings,
                         List<ConnectionCallbacks> connectionCallbacks, List<ConnectionFailedListener> failedListeners) {
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
        for (ApiDescriptor api : apis) {
            connections.put(api.key, new Callable(api, context, looper, settings, this));
        }
        stateManager = new StateManager(lock, looper);
        handler = new StateMessageHandler(this, looper, 0);
        timeoutHandler = new Handler(looper);
    }

    @Override
    public void connect() {
        lock.lock();
        try {
            // Only a disconnected client starts connecting; calls while connecting or connected do
            // nothing.
            if (stateManager.state != StateManager.DISCONNECTED) {
                return;
            }
            stateManager.state = StateManager.CONNECTING;
            for (Callable connection : connections.values()) {
                connection.client.connect();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void disconnect() {
        lock.lock();
        try {
            // Resume messages are dropped first, otherwise a scheduled resume could reconnect the
            // client just disconnected.
            stopResuming();
            stateManager.state = StateManager.DISCONNECTED;
            canceller.cancelAll();
            while (!queued.isEmpty()) {
                queued.remove().cancel();
            }
            for (Callable connection : connections.values()) {
                connection.client.disconnect();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isConnected() {
        return stateManager.state == StateManager.CONNECTED;
    }

    @Override
    public ClientKey getClient() {
        // Needs at least one API: with none, next() throws NoSuchElementException.
        return connections.values().iterator().next().client;
    }

    @Override
    public ApiCallImpl enqueue(ApiCallImpl call) {
        lock.lock();
        try {
            // Tracked so that disconnect() or a suspension can cancel it; the ready listener takes
            // it out of the set once its result arrives.
            canceller.pendingResults.add(call);
            call.readyListener.set(canceller.resultListener);
            if (isConnected()) {
                // call.client must be the key of one of this client's APIs; otherwise get returns
                // null and run throws a NullPointerException.
                connections.get(call.client).run(new ApiCallRunner(1, call));
            } else {
                queued.add(call);
            }
            return call;
        } finally {
            lock.unlock();
        }
    }

    /** Runs the call at once when connected, so that a RuntimeException reaches the caller; else queues it. */
    @Override
    public ApiCallImpl execute(ApiCallImpl call) {
        if (!isConnected()) {
            return enqueue(call);
        }
        try {
            call.doExecute(connections.get(call.client).client);
        } catch (RemoteException e) {
            call.setFailedResult(new Status(8, null, e.getLocalizedMessage()));
        }
        return call;
    }

    public boolean isResuming() {
        return resuming;
    }

    /** Ends a suspension by connecting again. */
    public void resumeConnection() {
        stopResuming();
        connect();
    }

    public void stopResuming() {
        resuming = false;
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /** Connects a client anew unless it is connected. */
    public static void restart(ApiClientImpl client) {
        client.lock.lock();
        try {
            // A client that connected meanwhile is left alone; any other is torn down, which
            // cancels its queued calls, and connected again from DISCONNECTED.
            if (!client.isConnected()) {
                client.disconnect();
                client.connect();
            }
        } finally {
            client.lock.unlock();
        }
    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        stateManager.post(new StateTransition(StateManager.CONNECTING) {
            @Override
            public void apply() {
                for (Callable connection : connections.values()) {
                    // E.g. with two APIs, the first one's callback returns here and only the
                    // second one's sets CONNECTED.
                    if (!connection.client.isConnected()) {
                        return;
                    }
                }
                stateManager.state = StateManager.CONNECTED;
                // Queued calls run, in the order they were made, before the listeners hear of the
                // connection.
                while (!queued.isEmpty()) {
                    ApiCallImpl call = queued.remove();
                    connections.get(call.client).run(new ApiCallRunner(1, call));
                }
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(connectionHint);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        lock.lock();
        try {
            // One suspended connection drops the whole client to DISCONNECTED and cancels its
            // tracked results; queued calls stay for a later connect.
            stateManager.state = StateManager.DISCONNECTED;
            canceller.cancelAll();
            if (!resuming) {
                resuming = true;
                handler.sendMessageDelayed(handler.obtainMessage(1), RESUME_DELAY_MS);
                timeoutHandler.postDelayed(new WeakTimeoutCallback(this), RESTART_DELAY_MS);
            }
        } finally {
            lock.unlock();
        }
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(final ConnectionStatus result) {
        stateManager.post(new StateTransition(StateManager.CONNECTING) {
            @Override
            public void apply() {
                stateManager.state = StateManager.DISCONNECTED;
                for (Callable connection : connections.values()) {
                    // The other connections are unbound too, so a later connect() starts all of
                    // them afresh.
                    connection.client.disconnect();
                }
                Status status = result.toStatus();
                while (!queued.isEmpty()) {
                    // E.g. error code 2 fails each call with status code 2 and the message "Play
                    // services unavailable: 2".
                    queued.remove().setFailedResult(status);
                }
                for (ConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
            }
        });
    }
}
