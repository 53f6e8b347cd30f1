// Stand-in for the Play services client library's BasePendingResult (outside code no registry
// serves with these members): a result that a call sets once, that can be cancelled or failed,
// and that is handed to a callback on the main thread. Members are named as the app calls them.
package com.google.android.gms.common.api.internal;

import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ResolutionHandler;
import app.api.ResultListener;
import app.api.ResultStatusListener;
import common.ApiClient;
import common.ApiResult;
import common.ResultCallback;

public abstract class BasePendingResult {
    public final Object lock = new Object();
    /** Hands the result to the callback. */
    public final ResolutionHandler handler = new ResolutionHandler(Looper.getMainLooper());
    /** The client the call was made on. */
    public final WeakReference<ApiClient> clientRef;
    /** The callback, or null. */
    public ResultCallback callback;
    /** The canceller's listener, told once the result is ready. */
    public final AtomicReference<ResultListener> readyListener = new AtomicReference<>();
    /** Whether the result was taken. */
    public boolean consumed;
    /** Whether its client keeps the result. */
    public boolean keptByClient;

    public ApiResult result;
    public boolean ready;
    public boolean cancelled;
    public final ArrayList<ResultStatusListener> statusListeners = new ArrayList<>();

    public BasePendingResult(ApiClient client) {
        clientRef = new WeakReference<>(client);
    }

    /** Adds a listener told of the status once the result is ready. */
    public final void addStatusListener(ResultStatusListener listener) {
        synchronized (lock) {
            if (ready) {
                listener.onComplete(result.getStatus());
            } else {
                statusListeners.add(listener);
            }
        }
    }

    /** Cancels: the result becomes the failed result of status 16. */
    public final void cancel() {
        synchronized (lock) {
            if (cancelled || consumed || ready) {
                return;
            }
            cancelled = true;
            deliver(failedResult(new Status(16, "Cancelled")));
        }
    }

    /** The failed result of a status. */
    public abstract ApiResult failedResult(Status status);

    /** Fails with the status unless the result is ready. */
    public final void failUnlessReady(Status status) {
        synchronized (lock) {
            if (!ready) {
                // No flag is kept here, so a later setResult throws "Results have already been
                // set". The library's forceFailureUnlessReady marks the failure as forced, so a
                // later setResult is dropped.
                setResult(failedResult(status));
            }
        }
    }

    /** Whether it was cancelled. */
    public final boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /** Whether the result is ready. */
    public final boolean isReady() {
        synchronized (lock) {
            return ready;
        }
    }

    /** Sets the result. */
    public final void setResult(ApiResult value) {
        synchronized (lock) {
            if (cancelled) {
                return;
            }
            if (ready) {
                throw new IllegalStateException("Results have already been set");
            }
            deliver(value);
        }
    }

    /** Takes the result. */
    public final ApiResult takeResult() {
        synchronized (lock) {
            if (consumed) {
                throw new IllegalStateException("Result has already been consumed.");
            }
            if (!ready) {
                throw new IllegalStateException("Result is not ready.");
            }
            consumed = true;
            callback = null;
            return result;
        }
    }

    private void deliver(ApiResult value) {
        result = value;
        ready = true;
        for (ResultStatusListener listener : statusListeners) {
            listener.onComplete(value.getStatus());
        }
        statusListeners.clear();
        ResultListener listener = readyListener.getAndSet(null);
        if (listener != null) {
            listener.onResultReady(this);
        }
        if (callback != null && !cancelled) {
            ResultCallback callback = this.callback;
            handler.sendMessage(handler.obtainMessage(1, new Pair(callback, takeResult())));
        }
    }
}
