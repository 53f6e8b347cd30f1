/*
 * Holds ApiClientImpl's state together with the lock it shares with that client, and posts each
 * transition to its own handler as message 1 with the transition as obj.
 */
package app.api;

import android.os.Looper;

import java.util.concurrent.locks.Lock;

/**
 * The connection state of an ApiClientImpl; transitions are queued on its looper.
 */
public final class StateManager {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;

    public final Lock lock;
    /**
     * Starts at DISCONNECTED, the only state from which connect() begins.
     */
    public int state = DISCONNECTED;
    public final StateMessageHandler handler;

    public StateManager(Lock lock, Looper looper) {
        this.lock = lock;
        this.handler = new StateMessageHandler(this, looper, 1);
    }

    public void post(StateTransition transition) {
        handler.sendMessage(handler.obtainMessage(1, transition));
    }
}
