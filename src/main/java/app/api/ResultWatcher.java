package app.api;

/**
 * Tells whether a result is being handed to its callback on this thread.
 */
public final class ResultWatcher extends ThreadLocal<Boolean> {
    @Override
    protected Boolean initialValue() {
        return Boolean.FALSE;
    }
}
