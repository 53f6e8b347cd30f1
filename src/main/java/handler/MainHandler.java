/*
 * Binds a Handler to the given looper, so its messages run on that looper's thread.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on a given looper, the base of the app's message handlers.
 */
public class MainHandler extends Handler {
    public MainHandler(Looper looper, int type) {
        super(looper);
    }
}
