/*
 * Helpers for image tinting: detaching a drawable's state before it is tinted, and turning a
 * tintMode attribute value into a PorterDuff mode.
 */
package app.widget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers of the image tint.
 */
public abstract class DrawableHelper {
    /** Makes the drawable safe to tint: its own state, not the one it shares with other drawables. */
    public static void prepare(Drawable drawable) {
        // The returned drawable is not used, so callers go on tinting the object they passed in.
        drawable.mutate();
    }

    /** The mode of a tintMode attribute value, or the default. */
    public static PorterDuff.Mode getTintMode(int value, PorterDuff.Mode defaultMode) {
        // Only the six listed values map to modes. Any other value, 0 included, returns
        // defaultMode, which may itself be null.
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
