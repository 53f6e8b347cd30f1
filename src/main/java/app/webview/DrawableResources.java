/*
 * Copies the two launcher icon mipmap IDs from R into static fields.
 */
package app.webview;

import com.kasbinoapp.gita.R;

public abstract class DrawableResources {
    public static int ic_launcher = R.mipmap.ic_launcher;
    public static int ic_launcher_round = R.mipmap.ic_launcher_round;
}
