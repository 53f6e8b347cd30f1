package app.callback;

/**
 * Callback for two-long range.
 */
public interface LongRangeListener {
    /**
     * Called with start first and end second, both as longs.
     */
    void onWindow(long start, long end);
}
