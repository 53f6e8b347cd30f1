/*
 * Base of the work a Callable runs: runNow calls registerResult with the connection's pending
 * holder and then execute. A failed connection reports through onFailureReported, and a thrown
 * RuntimeException through onExceptionThrown.
 */
package app.api;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import app.widget.ValueHolder;

/**
 * A task run on a per-API connection.
 */
public abstract class ApiTask {
    public ApiTask(int kind) {
    }

    public abstract void onFailureReported(Status status);

    public abstract void onExceptionThrown(RuntimeException e);

    public abstract void execute(Callable callable) throws DeadObjectException;

    /** Records the task in its connection's pending work, to be failed if the connection drops. */
    public abstract void registerResult(ValueHolder pending, boolean signedIn);
}
