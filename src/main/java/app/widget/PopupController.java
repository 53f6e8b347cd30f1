/*
 * Groups a popup window with a handler and a hide runnable. The class only stores them and has no
 * logic of its own.
 */
package app.widget;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * A popup with the handler and the runnable that a press on it schedules.
 */
public final class PopupController {
    public final PopupWindow popupWindow;
    public final Handler handler;
    public final Runnable hideRunnable;

    public PopupController(PopupWindow popupWindow, Handler handler, Runnable hideRunnable) {
        this.popupWindow = popupWindow;
        this.handler = handler;
        this.hideRunnable = hideRunnable;
    }
}
