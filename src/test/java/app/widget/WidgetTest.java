/*
 * Tests PopupTouchListener with a PopupController around a showing 100 by 100 popup. A press
 * inside the popup schedules the controller's action on the main looper after 250 ms, and a
 * release before then cancels it. A press at x 100 schedules nothing. Each onTouch returns false,
 * so the touch is never consumed.
 */
package app.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void pressInsideShowingPopupSchedulesAndReleaseCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow popup = new PopupWindow(new View(activity), 100, 100);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        AtomicInteger runs = new AtomicInteger();
        // The handler runs on the main looper, so Robolectric's looper clock controls when the
        // action fires.
        PopupTouchListener listener = new PopupTouchListener(
                new PopupController(popup, new Handler(Looper.getMainLooper()), runs::incrementAndGet));

        assertFalse(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // At 249 ms nothing has run; one more millisecond reaches 250 ms and the action runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(249));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());

        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The release cancels the press posted just before it.
        assertFalse(listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
        // With a width of 100, x 100 falls outside the popup, so even after 500 ms the count stays
        // at 1.
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, runs.get());
    }
}
