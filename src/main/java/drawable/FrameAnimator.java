/*
 * Plays an AnimationDrawable's frames through an ObjectAnimator on its currentIndex property,
 * timed and paced by a FrameInterpolator built from the same drawable; start, stop and reverse all
 * drive that one animator.
 */
package drawable;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimator extends DrawableTransition
{
    public final boolean reversible;
    public final ObjectAnimator animator;

    public FrameAnimator(AnimationDrawable drawable, boolean start, boolean reversible)
    {
        super(0);
        int numberOfFrames = drawable.getNumberOfFrames();
        int last = numberOfFrames - 1;
        // With start true the run goes backwards: for 4 frames the index animates from 3 to 0,
        // otherwise from 0 to 3.
        int startFrame = start ? last : 0;
        int endFrame = start ? 0 : last;
        FrameInterpolator interpolator = new FrameInterpolator(drawable, start);
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "currentIndex", startFrame, endFrame);
        // Auto-cancel makes starting another ObjectAnimator on the same drawable and property
        // cancel this one.
        animator.setAutoCancel(true);
        animator.setDuration(interpolator.duration);
        animator.setInterpolator(interpolator);
        this.reversible = reversible;
        this.animator = animator;
    }


    @Override
    public final boolean canReverse()
    {
        return reversible;
    }


    @Override
    public final void reverse()
    {
        animator.reverse();
    }

    @Override
    public final void start()
    {
        animator.start();
    }

    @Override
    public final void stop()
    {
        animator.cancel();
    }

}
