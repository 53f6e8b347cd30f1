/*
 * Serializable pair of long bounds, start and end, set once; the constructor does not check their
 * order.
 */
package app.model;

import java.io.Serializable;

public final class TimeRange implements Serializable {

    public final long start;
    public final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
