/*
 * Adapts Drawable.Callback for two kinds of owner, picked by constructor: a delegating wrapper
 * whose target callback can be assigned later, and one bound to an AnimatedVectorDrawable that
 * turns each call into that drawable's own invalidateSelf, scheduleSelf or unscheduleSelf.
 */
package drawable;

import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

/**
 * In mode 0, invalidation is dropped and scheduling is forwarded only if target has been set. Mode
 * 1 forwards all three calls to the AnimatedVectorDrawable target.
 */
public final class DrawableCallback implements Drawable.Callback
{
    public final int mode;
    public Object target;

    public DrawableCallback()
    {
        // The target starts null, so scheduling calls are ignored until a Drawable.Callback is
        // assigned to the public target field.
        mode=0;
    }


    public DrawableCallback(AnimatedVectorDrawable target)
    {
        mode=1;
        this.target=target;
    }


    @Override
    public final void invalidateDrawable(Drawable drawable)
    {
        switch (mode)
        {
            case 0:  {

                return;
            }
            default:  {
                ((AnimatedVectorDrawable) target).invalidateSelf();
                return;
            }
        }

    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable what, long when)
    {
        switch (mode)
        {
            case 0:  {
                // The cast comes before the null check; a null target passes it, but a non-null
                // target that is not a Drawable.Callback throws ClassCastException.
                Drawable.Callback callback = (Drawable.Callback)(target);
                if (callback != null)
                {
                    callback.scheduleDrawable(drawable, what, when);
                }
                return;
            }
            default:  {
                ((AnimatedVectorDrawable) target).scheduleSelf(what, when );
                return;
            }
        }


    }



    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable what)
    {
        switch (mode)
        {
            case 0:  {
                Drawable.Callback callback = (Drawable.Callback)(target);
                if (callback != null)
                {
                    callback.unscheduleDrawable(drawable, what);
                }
                return;
            }
            default:  {
                ((AnimatedVectorDrawable) target).unscheduleSelf(what);
                return;
            }
        }

    }


}
