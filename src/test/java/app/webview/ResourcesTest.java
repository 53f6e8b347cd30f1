/*
 * Checks that the id constants in ColorResources, DrawableResources, LayoutResources and
 * IdResources resolve to the app's own resources. It also checks that TypedArrayUtil.readType
 * reports the type of the first entry in a styled array.
 */
package app.webview;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.TypedArrayUtil;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourceIdsResolveToTheirResources() {
        assertEquals(0xFF303F9F, context.getColor(ColorResources.colorPrimaryDark));
        assertTrue(context.getDrawable(DrawableResources.ic_launcher) instanceof BitmapDrawable);
        // Inflating with a null parent returns the layout's root view, which must be the WebView
        // carrying the webview id.
        WebView webView = (WebView) LayoutInflater.from(context).inflate(LayoutResources.activity_main, null);
        assertEquals(IdResources.webview, webView.getId());
    }

    @Test
    public void readTypeGivesTheFirstValuesType() {
        context.setTheme(android.R.style.Theme_Material);
        // windowNoTitle is placed first, so a boolean type is expected; the textSize entry after
        // it shows that later entries do not affect the result.
        TypedArray styled = context.obtainStyledAttributes(new int[]{android.R.attr.windowNoTitle, android.R.attr.textSize});
        assertEquals(TypedValue.TYPE_INT_BOOLEAN, TypedArrayUtil.readType(styled));
        // Recycling hands the array back after use; it must not be read after this line.
        styled.recycle();
    }
}
