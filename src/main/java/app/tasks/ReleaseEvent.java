/*
 * A one-shot completion. trySet fixes the result and exception once under the lock, then hands the
 * event to its ListenerQueue. setResult and setException are the strict forms, which throw on a
 * second completion. dispatchIfComplete serves listeners added after completion.
 */
package app.tasks;

/**
 * A task: completes once, with a result or an exception, and then tells its listeners.
 */
public final class ReleaseEvent {
    public final Object lock = new Object();
    public boolean complete;
    public Object result;
    public Exception exception;
    public final ListenerQueue listeners = new ListenerQueue();

    public void setResult(Object value) {
        if (!trySet(value, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!trySet(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySet(Object value, Exception e) {
        synchronized (lock) {
            // The first completion wins. Later calls leave result and exception untouched and
            // return false.
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = e;
        }
        // Dispatch runs outside the lock, so listeners can read the result or complete other tasks
        // without holding it.
        listeners.dispatch(this);
        return true;
    }

    /** Tells the listeners added since completion, once complete. */
    public void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                // Before completion nothing is told, because trySet will dispatch these listeners
                // when it completes the task.
                return;
            }
        }
        listeners.dispatch(this);
    }
}
