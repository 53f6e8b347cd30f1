/*
 * Both fields are mutable, so the holder can be cleared or repointed after registration.
 */
package app.api;

/**
 * Holds a registered listener and its target until it is unregistered.
 */
public final class ListenerHolder {
    public Object listener;
    public ListenerTarget target;

    public ListenerHolder(Object listener, ListenerTarget target) {
        this.listener = listener;
        this.target = target;
    }
}
