/*
 * Implemented by Callable and ApiClientImpl, each passing events on to the next level.
 */
package app.api;

import android.os.Bundle;

/**
 * Told when a client connects and when its connection is suspended.
 */
public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
