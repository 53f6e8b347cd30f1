package drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;

/**
 * Starts or stops the wrapped Animatable. Any type other than 0 casts it to AnimatedVectorDrawable, which throws
 * ClassCastException if it is a different type.
 */
public final class AnimatableController extends DrawableTransition
{
    public final int type;

    public final Animatable animatable;

    public AnimatableController(Animatable animatable, int type)
    {
        super(0);
        this.type = type;
        this.animatable=animatable;
    }

    @Override
    public final void start()
    {
        switch (type)
        {
            case 0:  {
                animatable.start();
                return;
            }
            default:  {
                ((AnimatedVectorDrawable) animatable).start();
                return;
            }
        }
    }



    @Override
    public final void stop()
    {
        switch (type)
        {
            case 0:  {
                animatable.stop();
                return;
            }
            default:  {
                ((AnimatedVectorDrawable) animatable).stop();
                return;
            }
        }
    }

}
