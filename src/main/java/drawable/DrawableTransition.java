package drawable;

/**
 * A transition between two states of a drawable: started, stopped and, where it can, reversed.
 */
public abstract class DrawableTransition {
    public DrawableTransition(int kind) {
    }

    /** Whether the transition may be reversed. */
    public boolean d() {
        return false;
    }

    /** Reverses the transition. */
    public void m() {
    }

    /** Starts the transition. */
    public abstract void n();

    /** Stops the transition. */
    public abstract void o();
}
