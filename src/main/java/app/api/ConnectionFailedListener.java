/*
 * Gets the ConnectionStatus whose availability code made connecting fail.
 */
package app.api;

import app.certificate.ConnectionStatus;

/**
 * Told when a client cannot connect.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionStatus result);
}
