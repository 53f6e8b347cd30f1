/*
 * Deferred action chosen by mode: mode 0 treats target as a Target, and any other mode passes
 * value to target's call as a Callable.
 */
package app.util;

import app.api.Callable;

import app.widget.Target;

/**
 * Runnable that performs one of two deferred actions, picked by mode.
 */
public final class RunnableTask implements Runnable {

    public final int mode;
    public final Object target;
    public final int value;

    public RunnableTask(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((Target) target).getClass();
                break;

            default:
                ((Callable) target).call(value);
                break;
        }
    }
}
