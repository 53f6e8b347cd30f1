package common;

/**
 * Identifies an API: calls and connections are matched by this key.
 */
public final class ApiKey {
}
