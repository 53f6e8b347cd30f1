/*
 * The calls an ActionModeCompat makes on its owner: create and prepare with the MenuBuilder, item
 * clicks, and destroy.
 */
package app.webbridge;

import android.view.MenuItem;

import app.menu.MenuBuilder;

/**
 * The callback of a support action mode.
 */
public interface ActionModeCallback2 {
    boolean onCreateActionMode2(ActionModeCompat mode, MenuBuilder menu);

    boolean onPrepareActionMode2(ActionModeCompat mode, MenuBuilder menu);

    boolean onActionItemClicked2(ActionModeCompat mode, MenuItem item);

    void onDestroyActionMode2(ActionModeCompat mode);
}
