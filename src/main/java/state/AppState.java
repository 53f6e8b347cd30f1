/*
 * Adapts a timeout callback to Runnable so it can be posted to a handler.
 */
package state;

/**
 * A timeout posted to a handler: runs onTimeout when it comes due.
 */
public abstract class AppState implements Runnable {
    public abstract void onTimeout();

    /**
     * Final, so subclasses cannot bypass onTimeout.
     */
    @Override
    public final void run() {
        onTimeout();
    }
}
