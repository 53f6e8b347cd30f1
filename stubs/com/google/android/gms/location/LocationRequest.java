// Stand-in for the Play services location library's LocationRequest (outside code no registry
// serves with these members): the interval, fastest interval, distance and priority of updates.
package com.google.android.gms.location;

public final class LocationRequest {
    /** The priority; 100 asks for high accuracy. */
    public int priority = 102;
    /** The fastest interval in milliseconds. */
    public long fastestInterval = 600000L;
    /** Whether the fastest interval was set. */
    public boolean explicitFastestInterval;
    public long interval = 3600000L;
    public float smallestDisplacement;

    /** Sets the interval in milliseconds. */
    public LocationRequest setInterval(long millis) {
        checkInterval(millis);
        interval = millis;
        if (!explicitFastestInterval) {
            fastestInterval = (long) (millis / 6.0d);
        }
        return this;
    }

    /** Sets the smallest displacement in meters. */
    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0.0f) {
            throw new IllegalArgumentException("invalid displacement: " + meters);
        }
        smallestDisplacement = meters;
        return this;
    }

    /** Checks an interval. */
    public static void checkInterval(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
