/*
 * Wraps a TypedArray obtained from a context so callers can read resource ids, values, tint colors
 * and ints and then recycle it. Every read forwards to the wrapped array, so all reads must come
 * before recycle().
 */
package app.dispatch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A styled attribute array read for the image tint.
 */
public final class TintTypedArray {
    public final Context context;
    public final TypedArray wrapped;

    public TintTypedArray(Context context, TypedArray wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    public static TintTypedArray obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        // The context resolves attrs against the styleable set, falling back to defStyleAttr and
        // then defStyleRes.
        return new TintTypedArray(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes));
    }

    public int getResourceId(int index, int defValue) {
        return wrapped.getResourceId(index, defValue);
    }

    public boolean hasValue(int index) {
        return wrapped.hasValue(index);
    }

    /**
     * Null when the attribute has no value, so check hasValue first.
     */
    public ColorStateList getColorStateList(int index) {
        return wrapped.getColorStateList(index);
    }

    public int getInt(int index, int defValue) {
        return wrapped.getInt(index, defValue);
    }

    public void recycle() {
        // Hands the array back to the framework; the wrapper must not be read after this.
        wrapped.recycle();
    }
}
