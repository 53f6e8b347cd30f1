/*
 * Copies five color resource IDs from R into non-final static fields that other code reads through
 * this class.
 */
package app.webview;

import com.kasbinoapp.gita.R;

public abstract class ColorResources {
    public static int colorAccent = R.color.colorAccent;
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorPrimaryDark = R.color.colorPrimaryDark;
    public static int textColorDarkPrimary = R.color.textColorDarkPrimary;
    public static int textColorPrimary = R.color.textColorPrimary;
}
