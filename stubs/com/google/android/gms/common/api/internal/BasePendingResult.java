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
import app.api.ResultWatcher;
import common.ApiClient;
import common.ApiResult;
import common.ResultCallback;

public abstract class BasePendingResult {
    public static final ResultWatcher x = new ResultWatcher();

    /** The lock. */
    public final Object k = new Object();
    /** Hands the result to the callback. */
    public final ResolutionHandler l = new ResolutionHandler(Looper.getMainLooper());
    /** The client the call was made on. */
    public final WeakReference<ApiClient> m;
    /** The callback, or null. */
    public ResultCallback p;
    /** The canceller's listener, told once the result is ready. */
    public final AtomicReference<ResultListener> q = new AtomicReference<>();
    /** Whether the result was taken. */
    public boolean t;
    /** Whether its client keeps the result. */
    public boolean w;

    public ApiResult result;
    public boolean ready;
    public boolean cancelled;
    public final ArrayList<ResultStatusListener> statusListeners = new ArrayList<>();

    public BasePendingResult(ApiClient client) {
        m = new WeakReference<>(client);
    }

    /** Adds a listener told of the status once the result is ready. */
    public final void q(ResultStatusListener listener) {
        synchronized (k) {
            if (ready) {
                listener.onComplete(result.getStatus());
            } else {
                statusListeners.add(listener);
            }
        }
    }

    /** Cancels: the result becomes the failed result of status 16. */
    public final void r() {
        synchronized (k) {
            if (cancelled || t || ready) {
                return;
            }
            cancelled = true;
            deliver(s(new Status(16, "Cancelled")));
        }
    }

    /** The failed result of a status. */
    public abstract ApiResult s(Status status);

    /** Fails with the status unless the result is ready. */
    public final void t(Status status) {
        synchronized (k) {
            if (!ready) {
                w(s(status));
            }
        }
    }

    /** Whether it was cancelled. */
    public final boolean u() {
        synchronized (k) {
            return cancelled;
        }
    }

    /** Whether the result is ready. */
    public final boolean v() {
        synchronized (k) {
            return ready;
        }
    }

    /** Sets the result. */
    public final void w(ApiResult value) {
        synchronized (k) {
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
    public final ApiResult x() {
        synchronized (k) {
            if (t) {
                throw new IllegalStateException("Result has already been consumed.");
            }
            if (!ready) {
                throw new IllegalStateException("Result is not ready.");
            }
            t = true;
            p = null;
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
        ResultListener listener = q.getAndSet(null);
        if (listener != null) {
            listener.onResultReady(this);
        }
        if (p != null && !cancelled) {
            ResultCallback callback = p;
            l.sendMessage(l.obtainMessage(1, new Pair(callback, x())));
        }
    }
}
