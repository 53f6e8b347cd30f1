/*
 * Saves a view's styleable attribute data so the platform can show where each value came from.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * View helpers.
 */
public abstract class ViewUtils {
    /** Records where a view's styled attributes came from, for the layout inspector. */
    public static void recordAttributes(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray values, int defStyleAttr) {
        // saveAttributeDataForStyleable exists only from API 29, so older versions record nothing.
        // The final 0 is the default style resource.
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, values, defStyleAttr, 0);
        }
    }
}
