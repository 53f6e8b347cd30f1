/*
 * Turns a TintInfo into a colour filter on the drawable for the given view state, or removes the
 * filter when there is no tint.
 */
package app.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Applies a tint to a drawable as a colour filter for the view's state.
 */
public abstract class DrawableTintUtils {
    public static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        if (tint.tintList == null) {
            // No tint list means no tint, so any colour filter already on the drawable is removed.
            drawable.clearColorFilter();
            return;
        }
        // The mode counts only when it is both marked set and non-null. Otherwise SRC_IN is used.
        PorterDuff.Mode mode = tint.hasTintMode && tint.tintMode != null ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        // A state the list has no entry for falls back to the list's default colour.
        int color = tint.tintList.getColorForState(state, tint.tintList.getDefaultColor());
        drawable.setColorFilter(new PorterDuffColorFilter(color, mode));
    }
}
