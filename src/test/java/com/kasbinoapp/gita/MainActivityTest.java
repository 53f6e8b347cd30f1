/*
 * Robolectric tests that start MainActivity against a faked Play services host and check the
 * WebView wiring, including the JavaScript interface, clients, long-press listener, permission
 * request and location service start. They then drive the page's entry points (action, location,
 * database, setPrefs, getPrefs) and read each answer through lastCallback. Other tests cover deep
 * link delivery after page load, recording of load errors, reconnection after a Play services
 * update, the gallery and camera file chooser, and media permission grants by origin.
 */
package com.kasbinoapp.gita;

import static host.PlayServicesHost.lastCallback;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import core.sensor.location.CurrentLocationService;
import host.PlayServicesHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start and used by every helper and assertion.
     */
    private MainActivity activity;
    private WebView webView;

    /**
     * The host is installed at version 20000000 before the activity is built, so setup already
     * sees it present.
     */
    private void start(Intent intent) {
        PlayServicesHost.install(20000000L);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    @Test
    public void startShowsThePageAndJoinsItsParts() {
        start(null);
        // The page is loaded from a local server on port 8080.
        assertEquals("http://localhost:8080/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled() && webView.getSettings().getDomStorageEnabled());
        // The activity itself is registered as the page's "Android" interface.
        assertSame(activity, shadowOf(webView).getJavascriptInterface("Android"));
        assertTrue(shadowOf(webView).getWebViewClient() instanceof MainWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof MainWebChromeClient);
        assertTrue(shadowOf(webView).getOnLongClickListener() != null);
        assertEquals("android.permission.ACCESS_FINE_LOCATION", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(CurrentLocationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pageCommandsReachTheirHandlers() throws Exception {
        start(null);
        // In this environment getVersion answers with a result of -1.
        activity.action("{\"rc\":\"getVersion\",\"json\":{}}");
        assertEquals(-1, lastCallback(webView).get("result"));
        activity.location("{\"rc\":\"isGPSEnabled\"}");
        assertEquals("isGPSEnabled", lastCallback(webView).get("rc"));
        activity.database("{\"rc\":\"createDataBase\",\"json\":{\"name\":\"t\",\"version\":1,\"tables\":[]}}");
        assertEquals("createDataBase", lastCallback(webView).get("rc"));
        activity.setPrefs("{\"json\":[{\"key\":\"a\",\"value\":4}]}");
        activity.getPrefs("{\"rc\":\"p\",\"json\":[{\"key\":\"a\",\"type\":\"int\",\"default\":0}]}");
        assertEquals(4, lastCallback(webView).get("a"));
        // Malformed JSON sends no new callback: the last answer is still the one with rc "p" from
        // getPrefs.
        activity.action("not json");
        assertEquals("p", lastCallback(webView).get("rc"));
    }

    @Test
    public void deepLinkIsSentOnceThePageLoadsAndLoadErrorsAreRecorded() throws Exception {
        // The deep link is held until the page finishes loading.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("gita://book/2")));
        MainWebViewClient client = (MainWebViewClient) shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "http://localhost:8080/");
        assertEquals("gita://book/2", lastCallback(webView).get("url"));
        // A later action followed by another load finish leaves getVersion as the last answer, so
        // the deep link is sent only once.
        activity.action("{\"rc\":\"getVersion\",\"json\":{}}");
        client.onPageFinished(webView, "http://localhost:8080/");
        assertEquals("getVersion", lastCallback(webView).get("rc"));
        // Stub request with a null URL that is not for the main frame, passed with a null error.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return null; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return null; }
        }, null);
        // Even such an error leaves an "old_version" key in the "gita" preferences.
        assertTrue(activity.getSharedPreferences("gita", 0).contains("old_version"));
    }

    @Test
    public void startTrackingWithoutLocationPermissionAnswersThePage() throws Exception {
        start(null);
        // The instance is created while permission is still held; permission is denied only before
        // tracking starts.
        activity.location("{\"rc\":\"createInstance\"}");
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.location("{\"rc\":\"startTracking\"}");
        JSONObject answer = lastCallback(webView);
        assertEquals("startTracking", answer.get("rc"));
        // The refusal is reported to the page under rc "startTracking" with the description
        // "LOCATION_PERMISSION".
        assertEquals("LOCATION_PERMISSION", answer.get("description"));
    }

    @Test
    public void playServicesUpdatedAfterAFailedConnectionIsFound() throws Exception {
        // Version 1 is installed, so the first connection attempt fails once the queued work has
        // run.
        PlayServicesHost.install(1L);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        activity.location("{\"rc\":\"createInstance\"}");
        PlayServicesHost.idle();
        assertFalse(activity.locationTracker.apiClient.isConnected());
        // After the host is updated and given a fix, getCurrentLocation answers with latitude
        // 35.7, showing the client connects again.
        PlayServicesHost.update(20000000L);
        PlayServicesHost.fix(35.7, 51.4, 1000L);
        activity.location("{\"rc\":\"getCurrentLocation\"}");
        assertEquals(35.7, lastCallback(webView).getDouble("latitude"), 1e-9);
    }

    /**
     * Opens the file chooser with the given accept types and collects every value the page
     * callback receives.
     */
    private List<Uri[]> choose(String... types) {
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        return received;
    }

    @Test
    public void fileChooserPicksFromGalleryOrCameraAndHandsTheImageBack() {
        start(null);
        // A single image type starts a gallery pick carrying that type, and the chosen content URI
        // goes back to the page.
        List<Uri[]> gallery = choose("image/png");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/png", pick.intent.getType());
        Uri image = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, gallery.get(0)[0]);

        // Two image types start a camera capture whose output file lies under the external
        // "ImagePicker" directory.
        List<Uri[]> camera = choose("image/png", "image/jpeg");
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().startsWith(activity.getExternalFilesDir("ImagePicker").getAbsolutePath()));
        // Opening a new chooser while the camera request is pending answers the earlier callback
        // with null.
        List<Uri[]> next = choose("image/png");
        assertNull(camera.get(0));
        // A cancelled result answers null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(next.get(0));
        List<Uri[]> photo = choose("image/png", "image/jpeg");
        // A successful camera result with no data intent hands back cameraOutput.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(activity.cameraOutput, photo.get(0)[0]);
    }

    /**
     * Offers a video capture request from the given origin and records the granted resources, or
     * null on deny.
     */
    private List<String[]> ask(String origin) {
        List<String[]> granted = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted.add(resources); }
            public void deny() { granted.add(null); }
        });
        return granted;
    }

    @Test
    public void onlyThePagesOwnRequestsAreGrantedAndLongPressesSwallowed() {
        start(null);
        // Only the page's own origin is granted; any other origin is denied.
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, ask("http://localhost:8080/").get(0)[0]);
        assertNull(ask("https://example.com/").get(0));
        // A long press on an image is consumed, while one on an edit field is passed on.
        shadowOf(webView).setHitTestResult(hit(WebView.HitTestResult.IMAGE_TYPE));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        shadowOf(webView).setHitTestResult(hit(WebView.HitTestResult.EDIT_TEXT_TYPE));
        assertFalse(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
    }

    private static WebView.HitTestResult hit(int type) {
        WebView.HitTestResult result = new WebView.HitTestResult();
        result.setType(type);
        return result;
    }
}
