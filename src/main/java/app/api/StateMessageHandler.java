/*
 * One handler class serves two kinds of target, chosen by kind. For kind 0 the target is an
 * ApiClientImpl: message 1 resumes its connection under the client lock, and message 2 restarts
 * it. For other kinds the target is a StateManager: message 1 applies a StateTransition, and
 * message 2 rethrows a RuntimeException on the looper thread. Unknown message ids are only logged.
 */
package app.api;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import handler.MainHandler;

public final class StateMessageHandler extends MainHandler {
    public final int kind;
    public final Object target;

    public StateMessageHandler(Object target, Looper looper, int kind) {
        super(looper, 1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                int what = message.what;
                if (what != 1) {
                    if (what != 2) {
                        Log.w("GoogleApiClientImpl", "Unknown message id: " + what);
                        return;
                    } else {
                        ApiClientImpl.restart((ApiClientImpl) target);
                        return;
                    }
                }
                ApiClientImpl clientImpl = (ApiClientImpl) target;
                clientImpl.lock.lock();
                try {
                    // The check is repeated under the lock, so a client that stopped resuming
                    // after the message was posted is left alone.
                    if (clientImpl.isResuming()) {
                        clientImpl.resumeConnection();
                    }
                    return;
                } finally {
                    clientImpl.lock.unlock();
                }

            default:
                int i = message.what;
                if (i != 1) {
                    if (i == 2) {
                        // Rethrowing here surfaces an exception posted from another thread on the
                        // handler's thread.
                        throw ((RuntimeException) message.obj);
                    }
                    Log.w("GACStateManager", "Unknown message id: " + i);
                    return;
                }
                StateTransition transition = (StateTransition) message.obj;
                StateManager manager = (StateManager) target;
                manager.lock.lock();
                try {
                    // A transition runs only if the manager is still in the state it was built
                    // for. A stale transition posted before a state change is silently dropped.
                    if (manager.state == transition.expectedState) {
                        transition.apply();
                    }
                    return;
                } finally {
                    manager.lock.unlock();
                }
        }
    }
}
