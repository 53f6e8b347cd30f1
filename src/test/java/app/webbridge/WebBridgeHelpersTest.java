/*
 * Robolectric tests for WebBridge, each building its own bridge so no state carries between them.
 * The first test feeds an ImageView tint from XML attributes and checks that the tint survives a
 * new image resource and can then be replaced through the support tint setters. The second test
 * drives a framework ActionMode.Callback through the bridge's create, prepare, click and destroy
 * methods, in that order. It checks that the callback receives wrappers around the compat mode,
 * menu and item, and that the same wrapper instances are reused across calls.
 */
package app.webbridge;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.kasbinoapp.gita.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.menu.MenuBuilder;
import app.menu.MenuItemWrapper;
import app.menu.MenuWrapper;
import app.menuitem.MenuItemImpl;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageViewIsTintedFromItsAttributesAndAnew() {
        // The same attribute set goes to the ImageView constructor and to initImageView, so the
        // tint values the bridge reads come from this set.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.srcCompat, "@mipmap/ic_launcher")
                .addAttribute(R.attr.tint, "#FF0000")
                .addAttribute(R.attr.tintMode, "multiply")
                .build();
        ImageView view = new ImageView(context, attrs);
        WebBridge bridge = new WebBridge(view);
        // A defStyleAttr of 0 means only the attributes placed in the set are applied.
        bridge.initImageView(attrs, 0);
        Drawable first = view.getDrawable();
        assertTrue(first != null);
        // The string "#FF0000" has no alpha digits, so it parses to opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, view.getImageTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, view.getImageTintMode());

        // Replacing the image must produce a new drawable while the view keeps the red tint list
        // read from XML.
        bridge.setImageResourceId(R.mipmap.ic_launcher_round);
        assertNotSame(first, view.getDrawable());
        assertEquals(0xFFFF0000, view.getImageTintList().getDefaultColor());

        // From here the tint is checked on the drawable's color filter, not on the view, and the
        // test expects SRC_IN rather than the MULTIPLY mode read from XML.
        bridge.setSupportImageTintList2(ColorStateList.valueOf(0xFF0000FF));
        PorterDuffColorFilter filter = (PorterDuffColorFilter) view.getDrawable().getColorFilter();
        assertEquals(0xFF0000FF, filter.getColor());
        assertEquals(PorterDuff.Mode.SRC_IN, filter.getMode());
        // Only the mode changes, so only the filter's mode is asserted.
        bridge.setSupportImageTintMode2(PorterDuff.Mode.SCREEN);
        assertEquals(PorterDuff.Mode.SCREEN, ((PorterDuffColorFilter) view.getDrawable().getColorFilter()).getMode());
    }

    /**
     * Stub compat mode whose only real behaviour is returning the menu it was given; every setter
     * ignores its input, so the test can compare wrappers purely by identity.
     */
    static final class Mode extends ActionModeCompat {
        final MenuBuilder menu;
        Mode(MenuBuilder menu) { this.menu = menu; }
        public void setTitle(CharSequence title) { }
        public void setSubtitle(CharSequence subtitle) { }
        public void setCustomView(View view) { }
        public void invalidate() { }
        public void finish() { }
        public MenuBuilder getMenu() { return menu; }
        public CharSequence getTitle() { return null; }
        public CharSequence getSubtitle() { return null; }
        public View getCustomView() { return null; }
    }

    @Test
    public void actionModeCallbackGetsFrameworkWrappers() {
        List<Object> seen = new ArrayList<>();
        ActionMode.Callback callback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                seen.add(mode);
                seen.add(menu);
                menu.add("Copy");
                return true;
            }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                seen.add(mode);
                seen.add(menu);
                return true;
            }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                seen.add(item);
                return true;
            }
            public void onDestroyActionMode(ActionMode mode) {
                seen.add(mode);
            }
        };
        WebBridge bridge = new WebBridge(context, callback);
        MenuBuilder menu = new MenuBuilder(context);
        Mode mode = new Mode(menu);

        // The callback appends to seen in call order: mode and menu on create, mode and menu on
        // prepare, the item on click, and the mode on destroy, giving six entries.
        assertTrue(bridge.onCreateActionMode2(mode, menu));
        assertTrue(bridge.onPrepareActionMode2(mode, menu));
        // "Copy" was added through the menu wrapper inside the callback, yet it shows up as the
        // first item of the compat menu, so the wrapper writes through to the menu it wraps.
        MenuItemImpl copy = menu.items.get(0);
        assertTrue(bridge.onActionItemClicked2(mode, copy));
        bridge.onDestroyActionMode2(mode);

        ActionModeWrapper wrapper = (ActionModeWrapper) seen.get(0);
        assertSame(mode, wrapper.wrappedMode);
        assertSame(menu, ((MenuWrapper) seen.get(1)).wrapped);
        // The same instances seen on create and on prepare show the bridge keeps one wrapper per
        // mode and per menu.
        assertSame(wrapper, seen.get(2));
        assertSame(seen.get(1), seen.get(3));
        assertEquals("Copy", copy.getTitle());
        assertSame(copy, ((MenuItemWrapper) seen.get(4)).wrapped);
        assertSame(wrapper, seen.get(5));
    }
}
