package common;

/**
 * Receives the result of a pending call on the result handler's thread.
 */
public interface ResultCallback {
}
