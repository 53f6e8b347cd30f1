/*
 * Owns a fresh task and fails it with an exception. fail returns false if the task was already
 * complete.
 */
package app.tasks;

/**
 * The source that completes a task.
 */
public final class ReleaseKey {
    public final ReleaseEvent event = new ReleaseEvent();

    public boolean fail(Exception e) {
        return event.trySet(null, e);
    }
}
