/*
 * The callback that a ListenerQueue calls with the completed task, which carries its result or
 * exception.
 */
package app.tasks;

/**
 * Told when a task completes.
 */
public interface ReleaseListener {
    void onComplete(ReleaseEvent event);
}
