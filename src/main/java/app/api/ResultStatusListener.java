/*
 * Removes its result from the connection's pending map once the result completes.
 */
package app.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;

import app.widget.ValueHolder;

/**
 * Drops a finished result from the pending results of its connection (a ValueHolder of mode 8).
 */
public final class ResultStatusListener {
    public final ValueHolder pending;
    public final BasePendingResult result;

    public ResultStatusListener(ValueHolder pending, BasePendingResult result) {
        this.pending = pending;
        this.result = result;
    }

    /**
     * The status is ignored: pending.first is used as the Map of results, and removing a result
     * that is absent does nothing.
     */
    public void onComplete(Status status) {
        ((Map) pending.first).remove(result);
    }
}
