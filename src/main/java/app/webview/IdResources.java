/*
 * Copies the webview view ID from R into a static field.
 */
package app.webview;

import com.kasbinoapp.gita.R;

public abstract class IdResources {
    public static int webview = R.id.webview;
}
