/*
 * On timeout, restarts an ApiClientImpl held only weakly, so the pending callback does not keep
 * the client alive.
 */
package app.api;

import java.lang.ref.WeakReference;

import state.AppState;

public final class WeakTimeoutCallback extends AppState {

    public final WeakReference ownerRef;

    public WeakTimeoutCallback(ApiClientImpl owner) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void onTimeout() {
        ApiClientImpl owner = (ApiClientImpl) ownerRef.get();
        // The client has already been garbage-collected, so there is nothing to restart.
        if (owner == null) {
            return;
        }
        ApiClientImpl.restart(owner);
    }
}
