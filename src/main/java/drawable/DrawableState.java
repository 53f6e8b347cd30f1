package drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import k.l_2;

public final class DrawableState extends DrawableStateBase {
    public static final int STATE_VERSION = 0;

    public k.e_2 map;
    public l_2 cache;

    /**
     * A non-null source shares its map and cache by reference, so every drawable from this state
     * sees the same entries. A null source gets new ones.
     */
    public DrawableState(DrawableState s, StateDrawable stateDrawable, Resources resources) {
        super(s, stateDrawable, resources);
        if (s != null) {
            this.map = s.map;
            this.cache = s.cache;
            return;
        }
        this.map = new k.e_2();
        this.cache = new l_2();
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
