/*
 * Robolectric tests of the location tracker's page commands: building the location request and
 * connecting, answering the current fix, streaming fixes while tracking, reporting provider state,
 * asking for GPS to be turned on, and watching provider changes. Each test installs the simulated
 * Play services host, builds a real activity, sends rc commands, and reads the answer from the
 * last JavaScript callback. To prove nothing more is sent, a test evaluates a "mark" script and
 * checks that it is still the last one after the trigger and idle().
 */
package app.location;

import static host.PlayServicesHost.fix;
import static host.PlayServicesHost.idle;
import static host.PlayServicesHost.lastCallback;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.bridge.JsBridge;
import app.dispatch.AppActivity;
import host.PlayServicesHost;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    private AppActivity activity;
    private WebView webView;
    private LocationTracker tracker;

    @Before
    public void setUp() {
        // The host is installed before the activity and tracker are built, so their connections in
        // every test find it.
        PlayServicesHost.install(20000000L);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        webView = new WebView(activity);
        tracker = new LocationTracker(activity, new JsBridge(webView));
    }

    /**
     * Sends a command with only an rc and returns whatever answer the bridge evaluated last.
     */
    private JSONObject send(String rc) throws Exception {
        tracker.handleCommand(new JSONObject().put("rc", rc));
        return lastCallback(webView);
    }

    /**
     * A sentinel script; if it is still the last evaluated script later, no callback was sent
     * after it.
     */
    private void mark() throws Exception {
        webView.evaluateJavascript("mark", null);
    }

    @Test
    public void createInstanceBuildsTheRequestFromPrefsAndConnects() throws Exception {
        send("createInstance");
        assertTrue(tracker.apiClient.isConnected());
        // Values taken from preferences in this setup: the fastest interval of 150000 is half the
        // 300000 interval, with 50 as the smallest displacement and priority 100.
        assertEquals(300000L, tracker.locationRequest.interval);
        assertEquals(150000L, tracker.locationRequest.fastestInterval);
        assertEquals(50f, tracker.locationRequest.smallestDisplacement, 0f);
        assertEquals(100, tracker.locationRequest.priority);
    }

    @Test
    public void getCurrentLocationAnswersTheFixOrLocationPermission() throws Exception {
        tracker.handleCommand(new JSONObject().put("rc", "createInstance"));
        // Before any fix exists, the answer is false with LOCATION_PERMISSION, the same
        // description as when permission is denied.
        JSONObject none = send("getCurrentLocation");
        assertTrue(tracker.apiClient.isConnected());
        assertEquals(false, none.get("result"));
        assertEquals("LOCATION_PERMISSION", none.get("description"));

        // The answer echoes the fix's coordinates and its time of 1000.
        fix(35.7, 51.4, 1000L);
        JSONObject answer = send("getCurrentLocation");
        assertEquals(true, answer.get("result"));
        assertEquals("getCurrentLocation", answer.get("rc"));
        assertEquals(35.7, answer.getDouble("latitude"), 1e-9);
        assertEquals(51.4, answer.getDouble("longitude"), 1e-9);
        assertEquals(5.0, answer.getDouble("accuracy"), 1e-9);
        assertEquals("gps", answer.get("provider"));
        assertEquals(1, answer.get("type"));
        assertEquals(1000L, answer.getLong("time"));

        // Denying both fine and coarse permissions brings back LOCATION_PERMISSION even though a
        // fix now exists.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("LOCATION_PERMISSION", send("getCurrentLocation").get("description"));
    }

    @Test
    public void trackingSendsEachFixUntilStopped() throws Exception {
        send("createInstance");
        send("startTracking");
        // Each fix while tracking produces an answer tagged with the startTracking rc.
        fix(35.7, 51.4, 1000L);
        JSONObject first = lastCallback(webView);
        assertEquals("startTracking", first.get("rc"));
        assertEquals(35.7, first.getDouble("latitude"), 1e-9);
        // The fixes are 600000 apart, twice the 300000 request interval.
        fix(36.7, 52.4, 1000L + 600000L);
        assertEquals(36.7, lastCallback(webView).getDouble("latitude"), 1e-9);

        // After stopTracking, a further fix reaches no callback, so mark stays the last script.
        send("stopTracking");
        mark();
        fix(37.7, 53.4, 1000L + 1200000L);
        idle();
        assertEquals("mark", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void isGpsEnabledAnswersWhetherGpsOrNetworkIsOn() throws Exception {
        // With GPS off but network on the answer is true; with both off it is false.
        shadowOf(PlayServicesHost.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(PlayServicesHost.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(true, send("isGPSEnabled").get("result"));
        shadowOf(PlayServicesHost.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(false, send("isGPSEnabled").get("result"));
    }

    @Test
    public void turnOnGpsStartsTheSettingsResolutionOnlyWhenGpsIsOff() throws Exception {
        send("createInstance");
        // With GPS on, turnOnGPS starts no resolution.
        send("turnOnGPS");
        assertEquals(null, shadowOf(activity).getLastIntentSenderRequest());

        shadowOf(PlayServicesHost.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off it starts a resolution with request code 1000, and sending that request
        // opens the location source settings.
        send("turnOnGPS");
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(1000, request.requestCode);
        request.send();
        Intent resolution = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.getAction());
    }

    @Test
    public void sensorStatusAnswersEachProviderChangeUntilStopped() throws Exception {
        // Registers for provider changes. Each PROVIDERS_CHANGED broadcast then answers true with
        // the description "check gps status".
        send("locationSensorStatus");
        activity.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        JSONObject answer = lastCallback(webView);
        assertEquals("check gps status", answer.get("description"));
        assertEquals("locationSensorStatus", answer.get("rc"));
        assertEquals(true, answer.get("result"));

        // A second stopStatus must not fail. Once stopped, a broadcast sends nothing.
        send("stopStatus");
        send("stopStatus");
        mark();
        activity.sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
        idle();
        assertEquals("mark", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void stopServiceRemovesUpdatesAndDisconnects() throws Exception {
        send("createInstance");
        send("startTracking");
        // startTracking registers a listener with the location manager. stopService removes it and
        // disconnects the client.
        assertFalse(shadowOf(PlayServicesHost.locationManager()).getLocationUpdateListeners().isEmpty());
        send("stopService");
        assertTrue(shadowOf(PlayServicesHost.locationManager()).getLocationUpdateListeners().isEmpty());
        assertFalse(tracker.apiClient.isConnected());
    }

    @Test
    public void withoutPlayServicesTheConnectionFailsAndNoFixIsSent() throws Exception {
        // Deleting the host package and clearing the shared availability cache leaves the client
        // unable to connect, so even with a fix present no answer may be sent.
        shadowOf(activity.getPackageManager()).deletePackage(PlayServicesHost.PACKAGE);
        app.client.ServiceClient.availability.clearCache();
        fix(35.7, 51.4, 1000L);
        mark();
        send("createInstance");
        // Called without reading a callback, since none should come; mark then proves it.
        tracker.handleCommand(new JSONObject().put("rc", "getCurrentLocation"));
        idle();
        assertFalse(tracker.apiClient.isConnected());
        assertEquals("mark", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
