/*
 * A drawable that draws nothing. Its constant state is a DrawableState made for it from the given
 * source.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable over a DrawableState: each one gets its own state made from the given one.
 */
public final class StateDrawable extends Drawable {
    public final DrawableState state;

    public StateDrawable(DrawableState source, Resources resources) {
        // Each drawable builds its own state from source, passing itself as owner, so drawables
        // made from one source do not share a state.
        this.state = new DrawableState(source, this, resources);
    }

    @Override
    public ConstantState getConstantState() {
        // Hands out this drawable's own state, not the source it was made from.
        return state;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports itself as transparent, which matches a draw that paints nothing. setAlpha and
        // setColorFilter are ignored.
        return PixelFormat.TRANSPARENT;
    }
}
