/*
 * An exception that carries the failing Status, so a catcher can inspect it.
 */
package app.result;

import com.google.android.gms.common.api.Status;

/**
 * A failed call, carrying its status.
 */
public final class FailedResult extends Exception {
    public final Status status;

    public FailedResult(Status status) {
        // The message is the code, then the message, so code 8 with message "x" reads "8: x".
        super(status.code + ": " + status.message);
        this.status = status;
    }
}
