/*
 * Hosts the web page and routes its commands to native helpers. onCreate sets up the WebView,
 * builds every helper around one JsBridge, exposes the activity to page script as "Android",
 * records a VIEW deep link, asks for location permission and loads the page. Each bridge method
 * parses its JSON text and posts it to the UI thread, where run's switch picks the helper. Chooser
 * results come back through onActivityResult to filePathCallback, which uses cameraOutput when the
 * camera returned no data.
 */
package com.kasbinoapp.gita;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.JsBridge;
import app.database.SQLitePlugin;
import app.dispatch.AppActivity;
import app.location.LocationTracker;
import app.webbridge.WebBridge;
import app.webview.ApiAvailabilityHelper;
import app.webview.IdResources;
import app.webview.ImageLongClickListener;
import app.webview.LayoutResources;
import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import app.widget.ValueHolder;
import core.sensor.location.CurrentLocationService;
import picker.ImagePickerBuilder;

/**
 * The app's one screen: a WebView whose page drives the app through the "Android" bridge and is
 * answered through its Callback function.
 */
public class MainActivity extends AppActivity {
    public JsBridge webBridge;
    /**
     * Set while a file chooser waits. onActivityResult answers it once and then clears it, so a
     * later result is ignored.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * True exactly when deepLinkData holds the deep link message, a JSON object with rc "deepLink"
     * and the link's URL.
     */
    public boolean hasDeepLink;
    public JSONObject deepLinkData;
    /** Where the camera writes the photo the page asked for. */
    public Uri cameraOutput;

    public ApiAvailabilityHelper availabilityHelper;
    public WebBridge actions;
    public LocationTracker locationTracker;
    public SQLitePlugin database;
    public ValueHolder preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_main);
        WebView webView = findViewById(IdResources.webview);
        WebSettings settings = webView.getSettings();
        // Without JavaScript enabled, the page could not call the "Android" interface added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new MainWebChromeClient(this));
        webView.setOnLongClickListener(new ImageLongClickListener());

        availabilityHelper = new ApiAvailabilityHelper(this);
        // Every helper below gets this same JsBridge as its way to answer the page.
        webBridge = new JsBridge(webView);
        actions = new WebBridge(this, this, webBridge);
        locationTracker = new LocationTracker(this, webBridge);
        database = new SQLitePlugin(this, webBridge);
        preferences = new ValueHolder(this, webBridge, 2);
        // The interface is added after all helpers are assigned and before loadUrl, so a page
        // command never reaches a null helper.
        webView.addJavascriptInterface(this, "Android");

        Intent intent = getIntent();
        // Only a VIEW intent that carries data counts as a deep link. The message takes the full
        // data string as its url.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            try {
                deepLinkData = new JSONObject().put("rc", "deepLink").put("url", intent.getDataString());
                hasDeepLink = true;
            } catch (JSONException e) {
                // If building the message fails, the trace is printed and hasDeepLink stays false.
                e.printStackTrace();
            }
        }

        // Fine and coarse location are requested under code 1. The location service starts right
        // after, without waiting for the user's answer.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        startService(new Intent(this, CurrentLocationService.class));
        // The page address comes from a string resource.
        webView.loadUrl(getString(R.string.page_url));
    }

    @JavascriptInterface
    public void action(String command) {
        // JavaScript interface methods are called on a WebView background thread, which is why run
        // hops to the UI thread. The number picks the helper.
        run(command, 0);
    }

    @JavascriptInterface
    public void location(String command) {
        run(command, 1);
    }

    @JavascriptInterface
    public void database(String command) {
        run(command, 2);
    }

    @JavascriptInterface
    public void getPrefs(String command) {
        run(command, 3);
    }

    @JavascriptInterface
    public void setPrefs(String command) {
        run(command, 4);
    }

    /** Runs a page command on the main thread; text that is not JSON is reported and dropped. */
    private void run(String text, final int handler) {
        final JSONObject command;
        try {
            // Parsing happens on the bridge thread, so malformed text is logged and dropped before
            // anything is posted.
            command = new JSONObject(text);
        } catch (JSONException e) {
            Log.w("MainActivity", "Page command is not JSON: " + text);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 goes to actions, 1 to location, 2 to the database and 3 to reading prefs. 4,
                // and any other value, writes prefs.
                switch (handler) {
                    case 0:
                        actions.dispatchAction(command);
                        break;
                    case 1:
                        locationTracker.handleCommand(command);
                        break;
                    case 2:
                        database.execute(command);
                        break;
                    case 3:
                        // The command's rc field is passed alongside it. optString gives an empty
                        // string when rc is absent.
                        preferences.dispatchPrefs(command, command.optString("rc"));
                        break;
                    default:
                        preferences.writePrefs(command);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image picker results are handled, and only while a chooser callback is waiting.
        if (requestCode != ImagePickerBuilder.REQUEST_CODE || filePathCallback == null) {
            return;
        }
        Uri[] picked = null;
        if (resultCode == RESULT_OK) {
            // A gallery pick returns its URI in data. A camera capture into EXTRA_OUTPUT may
            // return none, so the cameraOutput that ImagePickerBuilder set before launch is used
            // instead.
            Uri uri = data != null && data.getData() != null ? data.getData() : cameraOutput;
            picked = uri != null ? new Uri[]{uri} : null;
        }
        // A cancelled or empty result passes null, which ends the chooser with no file. The
        // callback is then dropped so it is answered only once.
        filePathCallback.onReceiveValue(picked);
        filePathCallback = null;
    }
}
