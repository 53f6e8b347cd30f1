/*
 * Robolectric tests for the drawable helpers, with time moved forward by hand. The frame tests
 * pause the Choreographer and advance the main looper in 10 ms steps, then read which frame the
 * AnimationDrawable shows. The other tests use small recording fakes to check that start, stop and
 * the three Drawable.Callback calls reach the right object. They also check that drawables made
 * from one DrawableState share its map and cache, and that a path animator places a point along a
 * Path.
 */
package drawable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Property;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class DrawableTransitionsTest {

    /**
     * Four frames of 100, 200, 300 and 400 ms, 1000 ms in all; each ColorDrawable's colour is its
     * own duration, so no two frames are alike.
     */
    private static AnimationDrawable fourFrames() {
        AnimationDrawable drawable = new AnimationDrawable();
        int[] durations = {100, 200, 300, 400};
        for (int duration : durations) {
            drawable.addFrame(new ColorDrawable(duration), duration);
        }
        return drawable;
    }

    /**
     * Starts the animator, then moves the main looper 10 ms at a time until each requested time
     * and records the frame index shown then. Times must ascend, because `now` never goes back; a
     * time that is not a multiple of 10 is rounded up to the next step.
     */
    private static List<Integer> indexesAt(AnimationDrawable drawable, FrameAnimator animator, int... times) {
        List<Integer> indexes = new ArrayList<>();
        animator.start();
        int now = 0;
        for (int time : times) {
            for (; now < time; now += 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            indexes.add(drawable.getCurrentIndex());
        }
        return indexes;
    }

    @Test
    public void frameAnimatorHoldsEachFrameForItsOwnShare() {
        // Paused, the Choreographer posts its frames on the main looper, so each idleFor step
        // advances the animation by exactly the time it idles.
        ShadowChoreographer.setPaused(true);
        AnimationDrawable forward = fourFrames();
        FrameAnimator animator = new FrameAnimator(forward, false, true);
        // The animator's duration is the sum of the frame durations: 100 + 200 + 300 + 400 = 1000.
        assertEquals(1000, animator.animator.getDuration());
        // Traced: 60 ms falls in frame 0 (0 to 100), 200 in frame 1 (100 to 300), 450 in frame 2
        // (300 to 600) and 800 in frame 3 (600 to 1000); at 1100 the run is over and the last
        // frame stays.
        assertEquals(List.of(0, 1, 2, 3, 3), indexesAt(forward, animator, 60, 200, 450, 800, 1100));
        assertFalse(animator.animator.isRunning());

        AnimationDrawable backward = fourFrames();
        // Built with (true, false), this animator plays the frames last to first, and the test
        // expects canReverse to return false for it.
        FrameAnimator reversed = new FrameAnimator(backward, true, false);
        // Traced backwards: frame 3 covers 0 to 400 ms, frame 2 covers 400 to 700, frame 1 covers
        // 700 to 900 and frame 0 covers 900 to 1000. So 200, 550, 800 and 1100 give 3, 2, 1 and 0.
        assertEquals(List.of(3, 2, 1, 0), indexesAt(backward, reversed, 200, 550, 800, 1100));
        assertFalse(reversed.canReverse());
        assertTrue(animator.canReverse());

        // After 700 ms the forward run is in frame 3; reverse plays it back toward the start, and
        // the extra 1100 ms is more than enough to reach frame 0.
        animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        animator.reverse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0, forward.getCurrentIndex());
        // Calling stop straight after start must end the run at once, with no looper time passing.
        animator.start();
        animator.stop();
        assertFalse(animator.animator.isRunning());
    }

    /**
     * Logs each Animatable and Drawable.Callback call by name, so a test can compare the exact
     * order; isRunning always reports false.
     */
    static final class Recorder implements Animatable, Drawable.Callback {
        final List<String> calls = new ArrayList<>();
        public void start() { calls.add("start"); }
        public void stop() { calls.add("stop"); }
        public boolean isRunning() { return false; }
        public void invalidateDrawable(Drawable who) { calls.add("invalidate"); }
        public void scheduleDrawable(Drawable who, Runnable what, long when) { calls.add("schedule"); }
        public void unscheduleDrawable(Drawable who, Runnable what) { calls.add("unschedule"); }
    }

    /**
     * An AnimatedVectorDrawable whose start and stop only log, so the test can see the controller
     * reach this subclass.
     */
    static final class RecordingVector extends AnimatedVectorDrawable {
        final List<String> calls = new ArrayList<>();
        @Override public void start() { calls.add("start"); }
        @Override public void stop() { calls.add("stop"); }
    }

    @Test
    public void controllerAndCallbackReachTheirDrawables() {
        Recorder plain = new Recorder();
        AnimatableController controller = new AnimatableController(plain, 0);
        controller.start();
        controller.stop();
        assertEquals(List.of("start", "stop"), plain.calls);
        RecordingVector vector = new RecordingVector();
        AnimatableController vectorController = new AnimatableController(vector, 1);
        vectorController.start();
        vectorController.stop();
        assertEquals(List.of("start", "stop"), vector.calls);

        // A DrawableCallback built around a drawable must pass invalidate, schedule and unschedule
        // on to that drawable's own callback, even when the drawable argument is null.
        Recorder vectorHost = new Recorder();
        vector.setCallback(vectorHost);
        DrawableCallback forwarding = new DrawableCallback(vector);
        forwarding.invalidateDrawable(null);
        forwarding.scheduleDrawable(null, () -> { }, 5L);
        forwarding.unscheduleDrawable(null, () -> { });
        assertEquals(List.of("invalidate", "schedule", "unschedule"), vectorHost.calls);

        // With no drawable and no target, the first scheduleDrawable must be dropped without
        // throwing. Once a target is set, schedule and unschedule reach it, but the expected list
        // shows that invalidate does not.
        DrawableCallback targetOnly = new DrawableCallback();
        targetOnly.scheduleDrawable(null, () -> { }, 5L);
        Recorder target = new Recorder();
        targetOnly.target = target;
        targetOnly.invalidateDrawable(null);
        targetOnly.scheduleDrawable(null, () -> { }, 5L);
        targetOnly.unscheduleDrawable(null, () -> { });
        assertEquals(List.of("schedule", "unschedule"), target.calls);
    }

    @Test
    public void statesShareMapAndCacheWithTheirSource() {
        // Both newDrawable overloads must return a StateDrawable that shares the source state's
        // map and cache. Each drawable also hands back its own state as its ConstantState.
        DrawableState state = new DrawableState(null, null, null);
        StateDrawable first = (StateDrawable) state.newDrawable();
        StateDrawable second = (StateDrawable) state.newDrawable(RuntimeEnvironment.getApplication().getResources());
        assertSame(state.map, first.state.map);
        assertSame(state.cache, second.state.cache);
        assertSame(first.state, first.getConstantState());
    }

    @Test
    public void pathAnimatorMovesThePoint() {
        PointF point = new PointF();
        // The property writes straight into the target point, so the animator's output shows up in
        // `point`.
        Property<PointF, PointF> property = new Property<PointF, PointF>(PointF.class, "point") {
            @Override public PointF get(PointF target) { return target; }
            @Override public void set(PointF target, PointF value) { target.set(value); }
        };
        Path path = new Path();
        path.moveTo(0f, 0f);
        path.lineTo(100f, 50f);
        // The path is a straight line from (0, 0) to (100, 50), so fraction 0.5 should land at its
        // midpoint (50, 25). The 0.5 tolerance allows for the path being approximated.
        AnimatorUtils.createPathAnimator(point, property, path).setCurrentFraction(0.5f);
        assertEquals(50f, point.x, 0.5f);
        assertEquals(25f, point.y, 0.5f);
    }
}
