/*
 * Carries a failed connection's code; toStatus reuses it as the Status code, e.g. code 2 gives
 * status 2 with the message "Play services unavailable: 2".
 */
package app.certificate;

import com.google.android.gms.common.api.Status;

/**
 * Why a connection failed: the availability error code (1 missing, 2 too old, 3 disabled).
 */
public final class ConnectionStatus {
    public final int errorCode;

    public ConnectionStatus(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The status that fails the calls waiting for this connection. */
    public Status toStatus() {
        return new Status(errorCode, "Play services unavailable: " + errorCode);
    }
}
