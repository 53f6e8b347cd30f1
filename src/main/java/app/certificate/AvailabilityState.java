package app.certificate;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the Play services availability notification is showing.
 */
public final class AvailabilityState {
    public static final AtomicBoolean flag = new AtomicBoolean();

    private AvailabilityState() {
    }
}
