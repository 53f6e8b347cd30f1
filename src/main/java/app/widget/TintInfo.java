/*
 * A mutable tint holder. DrawableTintUtils uses tintMode only when hasTintMode is set, and treats
 * a null tintList as no tint.
 */
package app.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint to apply: its colour list and mode, each with whether it is set.
 */
public final class TintInfo {
    public ColorStateList tintList;
    public boolean hasTintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;
}
