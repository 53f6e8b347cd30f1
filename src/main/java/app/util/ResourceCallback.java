package app.util;

/**
 * A callback held for a host's resources.
 */
public interface ResourceCallback {
}
