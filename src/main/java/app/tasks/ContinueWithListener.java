/*
 * Chains one task to another. When the watched task completes, the continuation runs on the
 * executor. The result task then completes with no value, or with the RuntimeException the
 * continuation threw.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation on an executor once a task completes, then completes the result task
 * (failed when the continuation throws).
 */
public final class ContinueWithListener implements ReleaseListener {
    public final Executor executor;
    public final ReleaseListener continuation;
    public final ReleaseEvent result;

    public ContinueWithListener(Executor executor, ReleaseListener continuation, ReleaseEvent result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    @Override
    public void onComplete(final ReleaseEvent event) {
        // onComplete returns at once, and the continuation runs on whatever thread the executor
        // picks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    continuation.onComplete(event);
                    // trySet is used instead of setResult, so a result task that is already
                    // complete is left as it is, with no exception.
                    result.trySet(null, null);
                } catch (RuntimeException e) {
                    result.trySet(null, e);
                }
            }
        });
    }
}
