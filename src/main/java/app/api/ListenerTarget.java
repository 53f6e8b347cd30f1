/*
 * Equality uses the listener's identity and the type's value, and hashCode matches that through
 * System.identityHashCode, so distinct listener objects stay distinct keys. type must not be null.
 */
package app.api;

/**
 * Names a registered listener: the listener and its type.
 */
public final class ListenerTarget {
    public final Object listener;
    public final String type;

    public ListenerTarget(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListenerTarget && ((ListenerTarget) other).listener == listener
                && ((ListenerTarget) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
