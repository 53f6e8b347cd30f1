package app.widget;

/**
 * Holds the host that a ContextHolder belongs to.
 */
public class HostHolder {
}
