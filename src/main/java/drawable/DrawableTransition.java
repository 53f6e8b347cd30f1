/*
 * Base of a drawable transition. Subclasses must implement start and stop, and by default a
 * transition cannot be reversed.
 */
package drawable;

/**
 * A transition between two states of a drawable: started, stopped and, where it can, reversed.
 */
public abstract class DrawableTransition {
    public DrawableTransition(int kind) {
    }

    /** Whether the transition may be reversed. */
    public boolean canReverse() {
        // A subclass that supports reversing overrides both canReverse and reverse, because the
        // base reverse does nothing.
        return false;
    }

    /** Reverses the transition. */
    public void reverse() {
    }

    /** Starts the transition. */
    public abstract void start();

    /** Stops the transition. */
    public abstract void stop();
}
