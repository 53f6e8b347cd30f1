/*
 * Turns an animator's linear progress into a stepped frame index, holding each frame of an
 * AnimationDrawable for its own duration. The constructor records the frame durations, back to
 * front when reversed, along with their sum. getInterpolation walks those durations to find the
 * frame.
 */
package drawable;

import android.animation.TimeInterpolator;
import android.graphics.drawable.AnimationDrawable;

/**
 * Holds each frame of an AnimationDrawable for its own duration: the fraction it returns makes the
 * "currentIndex" animator of FrameAnimator land on the frame whose time slot the input falls in.
 */
public final class FrameInterpolator implements TimeInterpolator {
    public final int[] frameTimes;
    public final int duration;

    public FrameInterpolator(AnimationDrawable drawable, boolean reversed) {
        int count = drawable.getNumberOfFrames();
        frameTimes = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            // When reversed, slot i holds the duration of frame count-1-i.
            frameTimes[i] = drawable.getDuration(reversed ? count - 1 - i : i);
            total += frameTimes[i];
        }
        this.duration = total;
    }

    @Override
    public float getInterpolation(float input) {
        // Progress is scaled to milliseconds into the whole animation, so input 0.6 of 400 ms
        // gives 240.
        int elapsed = (int) (input * duration);
        int frame = 0;
        // Each frame's time is subtracted while the elapsed time reaches past it. The last frame
        // takes any remainder, including input 1.0.
        while (frame < frameTimes.length - 1 && elapsed >= frameTimes[frame]) {
            elapsed -= frameTimes[frame];
            frame++;
        }
        // The animator truncates the distance it moves the index: aim half a step past the frame.
        int steps = Math.max(frameTimes.length - 1, 1);
        // For durations 100, 100 and 200 at input 0.6, elapsed 240 passes frames 0 and 1, landing
        // on frame 2, and the result is 2.5/2 = 1.25. With one frame or none, steps is 1, which
        // avoids dividing by zero, and the result is 0.5.
        return (frame + 0.5f) / steps;
    }
}
