/*
 * The operations of a support action mode. Title, subtitle and custom view are set and read back,
 * invalidate and finish act on the mode, and getMenu returns its MenuBuilder.
 */
package app.webbridge;

import android.view.View;

import app.menu.MenuBuilder;

/**
 * A support action mode.
 */
public abstract class ActionModeCompat {
    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract MenuBuilder getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();
}
