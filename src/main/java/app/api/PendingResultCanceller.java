/*
 * Keeps a weakly held set of pending results and cancels them in bulk. cancelAll cancels each
 * result whose client is gone or that its client does not keep, then drops the ones that ended up
 * cancelled. Results that survive stay tracked for a later pass.
 */
package app.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import common.ApiClient;

public final class PendingResultCanceller {
    public final Set pendingResults;

    public final ResultListener resultListener;

    public static final Status connectionLostStatus = new Status(8, "The connection to Google Play services was lost");

    public PendingResultCanceller() {
        // Weak keys let a result that nothing else references leave the set without explicit
        // removal. The synchronized wrapper allows adds from other threads.
        pendingResults = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
        resultListener = new ResultListener(this);
    }

    public final void cancelAll() {
        Set pendingResults = this.pendingResults;
        // Iterating over a snapshot array allows removing from the set inside the loop without a
        // ConcurrentModificationException.
        for (BasePendingResult pendingResult : (BasePendingResult[]) pendingResults.toArray(new BasePendingResult[0])) {
            // Clearing the ready listener first means a result that finishes now does not call
            // back into this tracker.
            pendingResult.readyListener.set(null);
            boolean cancelled;
            synchronized (pendingResult.lock) {
                ApiClient client = (ApiClient) pendingResult.clientRef.get();
                // A result is cancelled when its client has been collected or when it is not
                // marked as kept by the client.
                if (client == null || !pendingResult.keptByClient) {
                    pendingResult.cancel();
                }
                cancelled = pendingResult.isCancelled();
            }
            // Only cancelled results leave the set. The rest stay tracked.
            if (cancelled) {
                this.pendingResults.remove(pendingResult);
            }
        }
    }
}
