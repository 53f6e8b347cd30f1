/*
 * Holds all the state of one menu item in plain fields, with setters that return the item for
 * chaining. The resource-id setters resolve the title, icon or action view through the owning
 * MenuBuilder's context at the moment they are called. Action view expansion is a flag guarded by
 * the optional expand listener, which may veto either direction. The item never has a sub menu or
 * menu info.
 */
package app.menuitem;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import app.menu.MenuBuilder;

/**
 * An item of a support menu.
 */
public final class MenuItemImpl implements MenuItem {
    /**
     * The owning menu, used here only for its context when resolving resources.
     */
    public final MenuBuilder menu;
    public final int groupId;
    public final int itemId;
    /**
     * Kept for getOrder; the menu lists items by insertion, not by this value.
     */
    public final int order;
    public CharSequence title;
    public CharSequence titleCondensed;
    public Drawable icon;
    public Intent intent;
    public char numericShortcut;
    public char alphabeticShortcut;
    public boolean checkable;
    public boolean checked;
    /**
     * Items start visible and enabled, so a menu with any items reports visible items.
     */
    public boolean visible = true;
    public boolean enabled = true;
    /**
     * Set by both setShowAsAction and setShowAsActionFlags.
     */
    public int showAsAction;
    public View actionView;
    public ActionProvider actionProvider;
    public boolean actionViewExpanded;
    public OnMenuItemClickListener clickListener;
    public OnActionExpandListener expandListener;

    public MenuItemImpl(MenuBuilder menu, int groupId, int itemId, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        // The title may be null; getTitleCondensed then also returns null unless a condensed title
        // is set.
        this.title = title;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // The string is fetched now, so the item keeps the text and not the resource id.
        return setTitle(menu.context.getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title, so callers get a title whenever one was set.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // Context.getDrawable throws Resources.NotFoundException for an unknown id.
        return setIcon(menu.context.getDrawable(iconRes));
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numeric, char alpha) {
        numericShortcut = numeric;
        alphabeticShortcut = alpha;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numeric) {
        numericShortcut = numeric;
        // Changes only the numeric shortcut; setShortcut sets both.
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return numericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alpha) {
        alphabeticShortcut = alpha;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        // Independent of checked: setChecked still stores its value on an item that is not
        // checkable.
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        showAsAction = actionEnum;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        showAsAction = actionEnum;
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // Replacing the view leaves actionViewExpanded as it was.
        actionView = view;
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // Inflated with no parent, so layout params from the resource's root element are not
        // applied.
        return setActionView(View.inflate(menu.context, resId, null));
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider provider) {
        actionProvider = provider;
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    @Override
    public boolean expandActionView() {
        // Refuses when there is no action view or it is already expanded, and only in the other
        // cases is the listener asked; a false answer blocks the change. With a view, no listener
        // and not yet expanded, the flag becomes true.
        if (actionView == null || actionViewExpanded
                || expandListener != null && !expandListener.onMenuItemActionExpand(this)) {
            return false;
        }
        actionViewExpanded = true;
        return true;
    }

    @Override
    public boolean collapseActionView() {
        // The listener is asked only when the view is expanded, and collapsing does not check for
        // an action view.
        if (!actionViewExpanded || expandListener != null && !expandListener.onMenuItemActionCollapse(this)) {
            return false;
        }
        actionViewExpanded = false;
        return true;
    }

    @Override
    public boolean isActionViewExpanded() {
        return actionViewExpanded;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        // Null removes the listener, after which expand and collapse are never vetoed.
        expandListener = listener;
        return this;
    }
}
