package app.certificate;

/**
 * Why a connection failed: the availability error code (1 missing, 2 too old, 3 disabled).
 */
public final class ConnectionStatus {
    public final int errorCode;

    public ConnectionStatus(int errorCode) {
        this.errorCode = errorCode;
    }
}
