package app.locationapi;

/**
 * The listeners a location client unregisters from.
 */
public final class ListenerSet {
}
