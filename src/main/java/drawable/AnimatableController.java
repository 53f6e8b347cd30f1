package drawable;

import android.graphics.drawable.Animatable;

/**
 * Starts or stops the wrapped Animatable. Any type other than 0 casts it to k0.d_2, which throws
 * ClassCastException if it is a different type.
 */
public final class AnimatableController extends y1.i_2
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
    public final void n()
    {
        switch (type)
        {
            case 0:  {
                animatable.start();
                return;
            }
            default:  {
                ((k0.d_2) animatable).start();
                return;
            }
        }
    }



    @Override
    public final void o()
    {
        switch (type)
        {
            case 0:  {
                animatable.stop();
                return;
            }
            default:  {
                ((k0.d_2) animatable).stop();
                return;
            }
        }
    }

}
