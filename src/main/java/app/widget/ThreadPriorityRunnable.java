/*
 * A Runnable whose action is chosen by mode. The target and argument are cast to the types that
 * mode needs.
 */
package app.widget;

import android.view.Gravity;
import android.view.View;

import app.ui.KeyboardPopup;

/**
 * A deferred action picked by mode: 13 shows the keyboard popup over a view.
 */
public final class ThreadPriorityRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ThreadPriorityRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Every other mode does nothing. For mode 13, target must be a KeyboardPopup and argument
        // a View, or a ClassCastException is thrown. The popup is shown at offset 0,0 with no
        // gravity.
        if (mode == 13) {
            ((KeyboardPopup) target).showAtLocation((View) argument, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
