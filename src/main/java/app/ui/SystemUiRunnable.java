/*
 * Switches the host activity's decor view between fullscreen and normal system UI when run, taking
 * the activity from the given WebBridge's host.
 */
package app.ui;

import android.view.View;

import app.dispatch.AppActivity;

import app.webbridge.WebBridge;

/**
 * Mode 0 sets the fullscreen flag on the host activity's decor view;
 * any other mode clears all system UI flags.
 */
public final class SystemUiRunnable implements Runnable {

    public final int mode;

    public final WebBridge state;

    public SystemUiRunnable(WebBridge state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((AppActivity) state.host).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                break;

            default:
                ((AppActivity) state.host).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
        }
    }
}
