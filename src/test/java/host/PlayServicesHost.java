/*
 * Static helpers that make Robolectric's shadowed package manager, app and location manager look
 * as they would with Play services installed. install (or update) registers the package, binds the
 * location service's intent to an in-process LocationServiceBinder and grants location permission.
 * This must happen before the app looks for the service. fix then pushes a location through the
 * platform LocationManager, and lastCallback reads what the app last sent to its WebView; both run
 * the main looper first so queued work has finished.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.location.internal.LocationServiceBinder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.client.ServiceClient;
import app.locationapi.LocationClient;

/**
 * Does the host's part for tests: Play services installed, its location stand-in bound to the
 * location service's intent, location permission granted, fixes set.
 */
public abstract class PlayServicesHost {
    public static final String PACKAGE = "com.google.android.gms";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Unlike update, this first clears the cached availability in ServiceClient, so the next check
     * sees the newly installed version.
     */
    public static void install(long version) {
        ServiceClient.availability.clearCache();
        update(version);
    }

    /** Installs a version over the one there, as a store update does: the app's state stays. */
    public static void update(long version) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.setLongVersionCode(version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.enabled = true;
        shadowOf(app().getPackageManager()).installPackage(info);
        // Any bind to this intent is routed to a new in-process LocationServiceBinder, under a
        // component named after LocationClient.
        Intent bind = new Intent("com.google.android.location.internal.GoogleLocationManagerService.START").setPackage(PACKAGE);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PACKAGE, LocationClient.class.getName()), new LocationServiceBinder(app()));
        // The binder refuses callers without one of these two permissions, so granting both lets
        // every location call through.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The accuracy is always 5 m. The time in milliseconds also sets the elapsed-realtime clock,
     * times 1,000,000: 600000 ms becomes 600000000000 ns.
     */
    public static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf(locationManager()).simulateLocation(location);
        // Runs the main looper so listeners registered on it receive the fix before this returns.
        idle();
        return location;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the JSON argument of the last script the WebView evaluated, if that script is a call
     * to Callback; for any other script, or none, it returns null. Stripping the prefix and the
     * final character turns Callback({"a":1}) into {"a":1}; malformed JSON throws.
     */
    public static JSONObject lastCallback(WebView webView) throws Exception {
        idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith("Callback(")) {
            return null;
        }
        return new JSONObject(script.substring("Callback(".length(), script.length() - 1));
    }
}
