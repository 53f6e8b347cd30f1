/*
 * Resolves a drawable resource id through the context, which styles it for that context's theme.
 */
package app.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables by resource id.
 */
public abstract class ResourceDrawables {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
