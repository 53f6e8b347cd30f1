/*
 * Holds the listeners waiting on one task and tells each of them at most once per dispatch.
 */
package app.tasks;

import java.util.ArrayList;

/**
 * The listeners of a task, told once it completes.
 */
public final class ListenerQueue {
    public final ArrayList<ReleaseListener> listeners = new ArrayList<>();

    public void add(ReleaseListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Tells and forgets every listener added so far. */
    public void dispatch(ReleaseEvent event) {
        ArrayList<ReleaseListener> due;
        synchronized (listeners) {
            // The list is copied and cleared under the lock, and the listeners are called outside
            // it. A listener that adds listeners or dispatches again therefore cannot change the
            // list being walked. Listeners added meanwhile wait for the next dispatch.
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ReleaseListener listener : due) {
            listener.onComplete(event);
        }
    }
}
