/*
 * Pairs the registrar that adds a listener with the ValueHolder that removes it; both are fixed at
 * construction.
 */
package app.api;

import app.widget.ValueHolder;

/**
 * How a listener is registered, and what unregisters it (a ValueHolder of its ListenerSet and
 * ListenerTarget).
 */
public final class ListenerRegistration {
    public final ListenerRegistrar registrar;
    public final ValueHolder unregistrar;

    public ListenerRegistration(ListenerRegistrar registrar, ValueHolder unregistrar) {
        this.registrar = registrar;
        this.unregistrar = unregistrar;
    }
}
