/*
 * Tests the CurrentLocationService lifecycle against the faked host. The "login" flag in the
 * "gita" preferences and the location permissions decide whether the service registers for updates
 * and runs in the foreground. Destroying the service must unregister through ApiManager. Helpers
 * read the listeners of ApiManager's connection, check the host location manager's listeners, and
 * queue an unregister operation directly to observe its result.
 */
package core.sensor.location;

import static host.PlayServicesHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.api.ApiManager;
import app.api.Callable;
import app.api.ListenerRegistration;
import app.api.ListenerTarget;
import app.api.PendingOperation;
import app.api.QueuedTask;
import app.location.LocationServiceHolder;
import app.tasks.ReleaseKey;
import app.webview.ColorResources;
import app.webview.DrawableResources;
import host.PlayServicesHost;

@RunWith(RobolectricTestRunner.class)
public class CurrentLocationServiceTest {

    @Before
    public void setUp() {
        // Every test starts with the host installed at version 20000000.
        PlayServicesHost.install(20000000L);
    }

    private static ServiceController<CurrentLocationService> start(boolean login) {
        // commit writes synchronously, so the flag is in place before create reads it.
        PlayServicesHost.app().getSharedPreferences("gita", 0).edit().putBoolean("login", login).commit();
        ServiceController<CurrentLocationService> controller = Robolectric.buildService(CurrentLocationService.class).create();
        // Running the queued work lets the registration finish before the test inspects it.
        idle();
        return controller;
    }

    private static Map listeners() {
        // The tests assume a single connection and read the first one.
        Callable connection = ApiManager.get(PlayServicesHost.app()).connections.values().iterator().next();
        return connection.listeners;
    }

    private static boolean hostHoldsRequests() {
        return !shadowOf(PlayServicesHost.locationManager()).getLocationUpdateListeners().isEmpty();
    }

    private static Object unregister(Object listener) {
        ApiManager manager = ApiManager.get(PlayServicesHost.app());
        ReleaseKey key = new ReleaseKey();
        // The operation targets the listener under LocationServiceHolder's simple name; its result
        // is set on the key's event once the handler has run it.
        PendingOperation operation = new PendingOperation(new ListenerTarget(listener, LocationServiceHolder.class.getSimpleName()), key);
        manager.handler.sendMessage(manager.handler.obtainMessage(ApiManager.EXECUTE, new QueuedTask(operation, 0,
                new app.locationapi.FusedLocationClient(PlayServicesHost.app()))));
        idle();
        return key.event.result;
    }

    @Test
    public void loggedInServiceRegistersUpdatesAndGoesToTheForeground() {
        CurrentLocationService service = start(true).get();
        assertTrue(hostHoldsRequests());
        ListenerRegistration registration = (ListenerRegistration) listeners().values().iterator().next();
        // The registration's holder points at the service's own listener.
        assertEquals(service.locationListener, registration.registrar.holder.listener);

        // The service runs in the foreground with notification id 1 on the "kasbino_notify"
        // channel, using the app's launcher icon and primary dark color.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("kasbino_notify", notification.getChannelId());
        assertEquals("تابان", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DrawableResources.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(service.getColor(ColorResources.colorPrimaryDark), notification.color);
    }

    @Test
    public void destroyingTheServiceUnregistersThroughTheManager() {
        ServiceController<CurrentLocationService> controller = start(true);
        CurrentLocationService service = controller.get();
        ListenerRegistration registration = (ListenerRegistration) listeners().values().iterator().next();
        // Idling after destroy lets the unregister finish. The host then holds no listeners, the
        // connection's map is empty, the holder's listener is null, and the foreground
        // notification is stopped and marked for removal.
        controller.destroy();
        idle();
        assertFalse(hostHoldsRequests());
        assertTrue(listeners().isEmpty());
        assertNull(registration.registrar.holder.listener);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        // Unregistering the same listener again yields FALSE, since it was already removed.
        assertEquals(Boolean.FALSE, unregister(service.locationListener));
    }

    @Test
    public void withoutLoginOrPermissionNothingIsRegistered() {
        // Without login nothing is registered and no notification is shown.
        CurrentLocationService service = start(false).get();
        assertFalse(hostHoldsRequests());
        assertNull(shadowOf(service).getLastForegroundNotification());

        // With login set but both location permissions denied, no provider is made and the
        // foreground state is stopped.
        shadowOf(PlayServicesHost.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        service = start(true).get();
        assertFalse(hostHoldsRequests());
        assertNull(service.locationProvider);
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
