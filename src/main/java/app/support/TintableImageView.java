/*
 * Pairs a colour state list with a PorterDuff mode, the two inputs that an image tint needs.
 */
package app.support;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * An image view that keeps its own image tint.
 */
public interface TintableImageView {
    ColorStateList getSupportImageTintList();

    void setSupportImageTintList(ColorStateList tint);

    PorterDuff.Mode getSupportImageTintMode();

    void setSupportImageTintMode(PorterDuff.Mode tintMode);
}
