/*
 * Set by AvailabilityChecker after posting its notification; being static, one flag serves the
 * whole process.
 */
package app.certificate;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the Play services availability notification is showing.
 */
public abstract class AvailabilityState {
    public static final AtomicBoolean flag = new AtomicBoolean();
}
