/*
 * Detects the soft keyboard through an invisible full-height popup. The popup's window resizes
 * when the keyboard opens, each global layout measures the visible frame, and the height lost from
 * the tallest frame seen so far is taken as the keyboard height. When callbackState is set, a
 * PercentRunnable reports that height on the main thread after a short delay.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.dispatch.AppActivity;

import app.widget.ValueHolder;

/**
 * A zero-width PopupWindow used solely to monitor keyboard visibility.
 */
public final class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Activity activity;
    public final View contentView;
    /**
     * Starts at 0, so the first layout always sets it.
     */
    public int maxBottom;
    public ValueHolder callbackState;
    public Handler handler;
    public PercentRunnable pendingTask;

    public KeyboardPopup(AppActivity appActivity) {
        super(appActivity);
        this.activity = appActivity;

        contentView = new View(appActivity);
        setContentView(contentView);

        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero width keeps the popup invisible; full height with adjust-resize makes its visible
        // frame shrink by the keyboard's height.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        // maxBottom tracks the largest seen bottom (for keyboard-height diff computation)
        if (bottom > maxBottom) {
            maxBottom = bottom;
        }

        // For example, maxBottom 2000 and bottom 1200 give 800; equal values give 0, which
        // PercentRunnable reports as closed.
        int keyboardHeight = maxBottom - bottom;

        if (callbackState != null) {
            // Cancels the previous report, so a burst of layouts within 25 ms sends only the last
            // height.
            if (handler != null && pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
            handler = new Handler(Looper.getMainLooper());
            pendingTask = new PercentRunnable(this, keyboardHeight);
            handler.postDelayed(pendingTask, 25L);
        }
    }
}
