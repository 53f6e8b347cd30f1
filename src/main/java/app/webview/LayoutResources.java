/*
 * Copies the main activity layout ID from R into a static field.
 */
package app.webview;

import com.kasbinoapp.gita.R;

public abstract class LayoutResources {
    public static int activity_main = R.layout.activity_main;
}
