/*
 * Set as each call's ready listener by ApiClientImpl.enqueue, so a finished call leaves the set
 * that disconnect and suspension cancel.
 */
package app.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Drops a result that became ready from its canceller's set.
 */
public final class ResultListener {
    public final PendingResultCanceller canceller;

    public ResultListener(PendingResultCanceller canceller) {
        this.canceller = canceller;
    }

    public void onResultReady(BasePendingResult result) {
        canceller.pendingResults.remove(result);
    }
}
