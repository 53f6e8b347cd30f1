/*
 * Robolectric tests of the API client runtime: connecting against a simulated Play services host,
 * the availability notification when connecting fails, cancelling pending results, resuming after
 * a dropped service connection, transitions gated on state, and how a call runner turns exceptions
 * into statuses. Most steps post work to the main looper, so each one is followed by idle() before
 * its asserts. The availability result is cached statically in ServiceClient, so tests that depend
 * on it clear that cache first.
 */
package app.api;

import static host.PlayServicesHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.certificate.AvailabilityChecker;
import app.certificate.GoogleApiErrorHandler;
import app.client.ServiceClient;
import app.locationservices.LocationApis;
import common.ApiClient;
import common.ApiResult;
import common.ClientKey;
import host.PlayServicesHost;

@RunWith(RobolectricTestRunner.class)
public class ClientRuntimeTest {
    private final Context context = PlayServicesHost.app();

    /** A call on the location API whose execution throws the given exception, if any. */
    public static ApiCallRunner runner(final Exception thrown) {
        ApiClient client = new ApiClientBuilder(PlayServicesHost.app()).addApi(LocationApis.API).build();
        return new ApiCallRunner(1, new ApiCallImpl(LocationApis.API, client) {
            @Override
            public void doExecute(ClientKey key) throws RemoteException {
                // Callers must pass null, a RemoteException or a RuntimeException. RemoteException
                // and its subclass DeadObjectException are rethrown as they are, and anything else
                // non-null is cast to RuntimeException.
                if (thrown instanceof RemoteException) {
                    throw (RemoteException) thrown;
                }
                if (thrown != null) {
                    throw (RuntimeException) thrown;
                }
            }

            // Status serves as its own result, so takeResult().getStatus() reads back exactly the
            // status the runner set.
            @Override
            public ApiResult failedResult(Status status) {
                return status;
            }
        });
    }

    private static ApiClientImpl connectedClient() {
        // The host is installed before the client is built so that connect can succeed. idle()
        // lets the posted connection work finish before isConnected is checked.
        PlayServicesHost.install(20000000L);
        ApiClientImpl client = (ApiClientImpl) new ApiClientBuilder(PlayServicesHost.app()).addApi(LocationApis.API).build();
        client.connect();
        idle();
        assertTrue(client.isConnected());
        return client;
    }

    @Test
    public void failedAvailabilityNotifiesWithTheResolution() {
        // Clearing the cache keeps an earlier test's availability result from letting this client
        // connect. The expected failure posts a notification whose content intent points at the
        // store listing.
        ServiceClient.availability.clearCache();
        ApiClient client = new ApiClientBuilder(context).addApi(LocationApis.API).build();
        client.connect();
        idle();
        assertFalse(client.isConnected());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(AvailabilityChecker.NOTIFICATION_ID);
        assertEquals("market://details?id=com.google.android.gms&referrer=n",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        // Message 5 is unknown to the error handler, so it is only logged. Reading index 0 assumes
        // no earlier log under that tag in this test.
        new GoogleApiErrorHandler(new AvailabilityChecker(), context).handleMessage(Message.obtain(null, 5));
        assertEquals("Don't know how to handle this message: 5", ShadowLog.getLogsForTag("GoogleApiAvailability").get(0).msg);
    }

    @Test
    public void pendingResultsOfAGoneClientAreCancelled() {
        PendingResultCanceller canceller = new PendingResultCanceller();
        ApiCallRunner kept = runner(null);
        // A result flagged keptByClient must survive cancelAll. The orphan, built with a null
        // client, must be cancelled and dropped from the list.
        kept.apiCall.keptByClient = true;
        BasePendingResult orphan = new BasePendingResult(null) {
            @Override
            public ApiResult failedResult(Status status) {
                return status;
            }
        };
        canceller.pendingResults.add(kept.apiCall);
        canceller.pendingResults.add(orphan);
        canceller.cancelAll();
        assertTrue(orphan.isCancelled());
        assertFalse(kept.apiCall.isCancelled());
        // Comparing as sets ignores list order; the kept call must be the only entry left.
        assertEquals(Collections.singleton(kept.apiCall), new HashSet<>(canceller.pendingResults));
    }

    @Test
    public void droppedConnectionResumesAndRestarts() {
        ApiClientImpl client = connectedClient();
        // The client was built with one API, so it has exactly one connection.
        Callable connection = client.connections.values().iterator().next();
        // Simulates the service dropping the binding, which should put the client into resuming
        // rather than plain disconnected.
        connection.client.connection.onServiceDisconnected(null);
        assertTrue(client.isResuming());
        assertFalse(client.isConnected());
        // Advancing the main looper by RESUME_DELAY_MS fires the delayed reconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApiClientImpl.RESUME_DELAY_MS));
        assertTrue(client.isConnected());
        assertFalse(client.isResuming());

        // After an explicit disconnect, handler message 2 and a WeakTimeoutCallback timeout each
        // bring the client back to connected.
        client.disconnect();
        client.handler.sendEmptyMessage(2);
        idle();
        assertTrue(client.isConnected());
        client.disconnect();
        new WeakTimeoutCallback(client).onTimeout();
        idle();
        assertTrue(client.isConnected());
    }

    @Test
    public void transitionsRunOnlyInTheirExpectedState() {
        // Only the transition expecting state 0 runs, and the one expecting 1 is dropped, as the
        // assert on applied checks.
        StateManager manager = new StateManager(new ReentrantLock(), Looper.getMainLooper());
        List<Integer> applied = new ArrayList<>();
        for (int expected = 0; expected < 2; expected++) {
            // Copied into a final local so the anonymous class can capture it.
            final int state = expected;
            manager.post(new StateTransition(expected) {
                @Override
                public void apply() {
                    applied.add(state);
                }
            });
        }
        idle();
        assertEquals(List.of(0), applied);
        // Message 2 carrying an exception makes the handler rethrow it on the looper, and it
        // surfaces from idle().
        manager.handler.sendMessage(manager.handler.obtainMessage(2, new IllegalStateException("on the handler")));
        assertThrows(IllegalStateException.class, () -> idle());
    }

    @Test
    public void runnerTurnsExceptionsIntoStatuses() throws Exception {
        Callable callable = new Callable(LocationApis.API, context, Looper.getMainLooper(), null, null);
        ApiCallRunner dead = runner(new DeadObjectException("dead"));
        // DeadObjectException fails the call with code 8 and is also rethrown to the caller. A
        // plain RemoteException gets the same code but is swallowed.
        assertThrows(DeadObjectException.class, () -> dead.execute(callable));
        assertEquals(8, dead.apiCall.takeResult().getStatus().code);
        ApiCallRunner remote = runner(new RemoteException("remote"));
        remote.execute(callable);
        assertEquals(8, remote.apiCall.takeResult().getStatus().code);
        // Any other runtime exception becomes code 10, with a message made of the simple class
        // name, a colon and the exception message, e.g. "IllegalStateException: boom".
        ApiCallRunner failing = runner(new IllegalStateException("boom"));
        failing.execute(callable);
        Status status = failing.apiCall.takeResult().getStatus();
        assertEquals(10, status.code);
        assertEquals("IllegalStateException: boom", status.message);

        ApiCallRunner waiting = runner(null);
        // Message 2 whose obj is the call itself times the call out with Status.TIMED_OUT. The
        // unknown message 7 is only logged.
        waiting.apiCall.handler.handleMessage(Message.obtain(null, 2, waiting.apiCall));
        assertEquals(Status.TIMED_OUT, waiting.apiCall.takeResult().getStatus());
        waiting.apiCall.handler.handleMessage(Message.obtain(null, 7));
        assertEquals("Don't know how to handle message: 7", ShadowLog.getLogsForTag("BasePendingResult").get(0).msg);
    }
}
