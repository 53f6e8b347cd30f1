package drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The constant state of a StateDrawable: made from another state (or none) for its owner.
 */
public abstract class DrawableStateBase extends Drawable.ConstantState {
    public final StateDrawable owner;
    public final Resources resources;

    public DrawableStateBase(DrawableStateBase source, StateDrawable owner, Resources resources) {
        this.owner = owner;
        this.resources = resources;
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }
}
