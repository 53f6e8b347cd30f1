/*
 * Constant state for StateDrawable: a state built from another state reuses that state's map and
 * cache objects instead of copying them, so every drawable created through newDrawable, and every
 * state derived from it, sees the same entries.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.LongSparseArray;
import android.util.SparseArray;

public final class DrawableState extends DrawableStateBase {
    public static final int STATE_VERSION = 0;

    public LongSparseArray map;
    public SparseArray cache;

    public DrawableState(DrawableState source, StateDrawable stateDrawable, Resources resources) {
        super(source, stateDrawable, resources);
        if (source != null) {
            this.map = source.map;
            this.cache = source.cache;
            return;
        }
        this.map = new LongSparseArray();
        this.cache = new SparseArray();
    }


    @Override
    public final Drawable newDrawable() {
        return new StateDrawable(this, null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new StateDrawable(this, resources);
    }
}
