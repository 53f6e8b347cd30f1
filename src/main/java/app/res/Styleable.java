/*
 * Re-exports the generated image view attribute ids under one class. The array is the styleable
 * set, and each int indexes the TypedArray obtained with it.
 */
package app.res;

import com.kasbinoapp.gita.R;

/**
 * The image view attributes the image tint reads (res/values/attrs.xml).
 */
public abstract class Styleable {
    public static final int[] AppCompatImageView = R.styleable.AppCompatImageView;
    public static final int AppCompatImageView_srcCompat = R.styleable.AppCompatImageView_srcCompat;
    public static final int AppCompatImageView_tint = R.styleable.AppCompatImageView_tint;
    public static final int AppCompatImageView_tintMode = R.styleable.AppCompatImageView_tintMode;
}
