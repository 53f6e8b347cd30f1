/*
 * Lets a pending call be completed with a failure status instead of a result.
 */
package app.api;

import com.google.android.gms.common.api.Status;

/**
 * A pending call that can be failed with a status.
 */
public interface ResultHolder {
    void setFailedResult(Status status);
}
