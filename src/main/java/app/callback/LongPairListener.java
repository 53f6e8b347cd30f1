package app.callback;

/**
 * Callback for two-long pair.
 */
public interface LongPairListener {
    /**
     * Called with start first and end second, both as longs.
     */
    void onRange(long start, long end);
}
