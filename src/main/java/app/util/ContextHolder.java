/*
 * Immutable carrier that pairs a HostHolder with two int values, flags and code, fixed at
 * construction; it adds no behavior of its own.
 */
package app.util;

import app.widget.HostHolder;

/**
 * Simple holder for a host reference and two int values.
 */
public final class ContextHolder implements ResourceCallback {

    public final HostHolder owner;
    public final int flags;
    public final int code;

    public ContextHolder(HostHolder owner, int flags, int code) {
        this.owner = owner;
        this.flags = flags;
        this.code = code;
    }
}
