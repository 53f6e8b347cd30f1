/*
 * Turns a service Status into the outcome of a ReleaseKey's event.
 */
package app.locationapi;

import com.google.android.gms.common.api.Status;

import app.result.FailedResult;
import app.tasks.ReleaseKey;

/**
 * Completes a task source with true on a successful status, fails it otherwise.
 */
public final class ReleaseCallback {
    public final ReleaseKey releaseKey;

    public ReleaseCallback(ReleaseKey releaseKey) {
        this.releaseKey = releaseKey;
    }

    public void onResult(Status status) {
        // Codes of 0 and below succeed, so Status(0, null) sets the event to true. A code such as
        // 13 fails the key with the status wrapped in a FailedResult.
        if (status.code <= 0) {
            releaseKey.event.trySet(Boolean.TRUE, null);
        } else {
            releaseKey.fail(new FailedResult(status));
        }
    }
}
