/*
 * Base constant state for StateDrawable, built from a source state, an owner and resources.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The constant state of a StateDrawable: made from another state (or none) for its owner.
 */
public abstract class DrawableStateBase extends Drawable.ConstantState {
    public DrawableStateBase(DrawableStateBase source, StateDrawable owner, Resources resources) {
    }

    @Override
    public int getChangingConfigurations() {
        // Returns 0, so no configuration change is reported as affecting this state.
        return 0;
    }
}
