/*
 * Robolectric tests of the web bridge's page actions. They cover the intents it starts (share,
 * link, email, routing, store pages), the device state it changes (clipboard, toast, orientation,
 * status bar, keyboard, finishing), keyboard height reports, package checks, cache clearing by
 * version, and download followed by install. Each action is an rc plus a json payload dispatched
 * through the bridge. run() first evaluates a "none" script so a stale answer from the previous
 * action cannot pass for this one's, then returns the last callback.
 */
package app.webbridge;

import static host.PlayServicesHost.idle;
import static host.PlayServicesHost.lastCallback;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bridge.JsBridge;
import app.dispatch.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {
    private AppActivity activity;
    private WebView webView;
    private WebBridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        webView = new WebView(activity);
        bridge = new WebBridge(activity, activity, new JsBridge(webView));
    }

    private JSONObject run(String rc, String json) throws Exception {
        webView.evaluateJavascript("none", null);
        bridge.dispatchAction(new JSONObject().put("rc", rc).put("json", new JSONObject(json)));
        return lastCallback(webView);
    }

    /**
     * Pops the next started activity intent, so consecutive calls see the intents in launch order.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void outgoingIntents() throws Exception {
        // The send intent is wrapped in a chooser: header becomes the chooser title, title the
        // subject, and desc the text.
        run("shareText", "{\"title\":\"T\",\"desc\":\"D\",\"header\":\"H\"}");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("H", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D", share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(true, run("shareLink", "{\"link\":\"example.com\"}").get("result"));
        assertEquals("http://example.com", started().getDataString());
        run("sendEmail", "{\"email\":\"a@b.c\"}");
        assertArrayEquals(new String[]{"a@b.c"}, started().getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Routing builds a geo URI that queries the given latitude and longitude.
        run("routing", "{\"latitude\":35.5,\"longitude\":51.25}");
        assertEquals("geo:0,0?q=35.5,51.25", started().getDataString());
        // With no resolver check, the download action opens its store-scheme URI directly, and the
        // rate action starts an ACTION_EDIT intent.
        run("downloadInCafeBazar", "{}");
        assertEquals("bazaar://details?id=com.kasbinoapp.gita", started().getDataString());
        run("setRateInBazar", "{}");
        assertEquals(Intent.ACTION_EDIT, started().getAction());

        // checkActivities(true) makes starting an unresolvable intent fail, so shareLink answers
        // false with "wrong url".
        shadowOf(activity.getApplication()).checkActivities(true);
        JSONObject failed = run("shareLink", "{\"link\":\"https://example.com\"}");
        assertEquals(false, failed.get("result"));
        assertEquals("wrong url", failed.get("description"));
        // The store scheme still has no handler, so the download action ends with the web page
        // URI, which now resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://cafebazaar.ir/app/com.kasbinoapp.gita/?l=fa")),
                new android.content.pm.ResolveInfo());
        run("downloadInCafeBazar", "{}");
        assertEquals("https://cafebazaar.ir/app/com.kasbinoapp.gita/?l=fa", started().getDataString());
    }

    @Test
    public void deviceStateActions() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy sets the text only; copyToClipboard also sets the clip label.
        run("copy", "{\"text\":\"one\"}");
        assertEquals("one", clipboard.getPrimaryClip().getItemAt(0).getText());
        run("copyToClipboard", "{\"label\":\"L\",\"text\":\"two\"}");
        assertEquals("L", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("two", clipboard.getPrimaryClip().getItemAt(0).getText());

        run("toast", "{\"text\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Each orientation action sets its own fixed requested-orientation value, checked here by
        // number.
        run("enableOrientation", "{}");
        assertEquals(10, activity.getRequestedOrientation());
        run("disableOrientation", "{}");
        assertEquals(14, activity.getRequestedOrientation());
        run("portraitOrientation", "{}");
        assertEquals(1, activity.getRequestedOrientation());

        // hideStatusBar sets exactly the fullscreen flag, and showStatusBar clears the visibility
        // back to 0.
        run("hideStatusBar", "{}");
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        run("showStatusBar", "{}");
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft input is shown first so that hiding it can be observed.
        imm.showSoftInput(activity.getWindow().getDecorView(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        run("hideKeyboard", "{}");
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // shutdown finishes the activity.
        run("shutdown", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardHeightIsReportedOnLayoutChanges() throws Exception {
        // At 800dp height the layout reports the keyboard closed with height 0. After shrinking to
        // 500dp, the next layout reports it open with a positive height.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp");
        run("getKeyboardHeight", "{}");
        // The measuring view lives in a popup window, and dispatching its global layout triggers a
        // report.
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Advancing the looper 25 ms lets a report posted after layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        JSONObject closed = lastCallback(webView);
        assertEquals("close", closed.get("status"));
        assertEquals(0, closed.get("height"));

        RuntimeEnvironment.setQualifiers("w400dp-h500dp");
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        JSONObject open = lastCallback(webView);
        assertEquals("open", open.get("status"));
        assertTrue(open.getInt("height") > 0);
        // percent is height × 100 / screenHeight, within 0.01; for example 300 of 1000 px gives
        // 30.
        assertEquals(open.getInt("height") * 100.0 / open.getInt("screenHeight"), open.getDouble("percent"), 0.01);
        assertEquals("getKeyboardHeight", open.get("rc"));
    }

    @Test
    public void packagesAndVersion() throws Exception {
        // Installing the host makes its package visible; a package that is not installed answers
        // false.
        host.PlayServicesHost.install(1);
        assertEquals(true, run("isPackageInstalled", "{\"package\":\"com.google.android.gms\"}").get("result"));
        assertEquals(false, run("isPackageInstalled", "{\"package\":\"ir.missing\"}").get("result"));
    }

    @Test
    public void clearCacheEmptiesTheCacheForANewVersionOnly() throws Exception {
        // A new version empties the cache directory and stores the version in preferences.
        // Repeating the same version leaves new cache files alone.
        File cached = new File(activity.getCacheDir(), "page.js");
        assertTrue(cached.createNewFile());
        run("clearCache", "{\"version\":\"2\"}");
        assertFalse(cached.exists());
        assertEquals("2", activity.getSharedPreferences("gita", 0).getString("version", null));
        // mkdirs recreates the cache directory in case clearing removed the directory itself.
        activity.getCacheDir().mkdirs();
        assertTrue(cached.createNewFile());
        run("clearCache", "{\"version\":\"2\"}");
        assertTrue(cached.exists());
    }

    @Test
    public void downloadEnqueuesAndInstallsTheFileOnCompletion() throws Exception {
        // download enqueues a request titled with the name and typed as an APK archive.
        run("download", "{\"link\":\"https://example.com/app.apk\",\"name\":\"app.apk\"}");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("app.apk", shadowOf(request).getTitle());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
        // These bytes go where the completion handler looks, under the given name in the public
        // downloads directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{7, 8});
        }
        // One ACTION_DOWNLOAD_COMPLETE broadcast starts the installer with a content URI whose
        // stream yields the file's bytes. The receiver is then unregistered.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(new byte[]{7, 8}, in.readAllBytes());
        }
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }
}
