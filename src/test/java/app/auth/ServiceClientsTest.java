/*
 * Robolectric tests of the auth-side service clients. They cover the extras a credentials client
 * sends with its service request, when an auth client requires an account, how a binder proxy and
 * stub carry parcels and check the interface token, and how an SMS retriever callback completes or
 * fails its task. Parcels are built by hand in the layout the binder side reads: interface token
 * first, then payload, rewound to position 0 before dispatch where needed.
 */
package app.auth;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.client.ClientSettings;
import app.credentials.AuthApis;
import app.credentials.SettingsSource;
import app.result.FailedResult;
import app.sms.SmsRetrieverCallbackHandler;
import app.tasks.ReleaseKey;
import app.widget.ValueHolder;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientsTest {
    /**
     * Interface descriptor written as the request token and used to attach and look up local
     * interfaces.
     */
    private static final String CREDENTIALS = "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";

    private static AuthServiceClient credentials(SettingsSource settings) {
        return new AuthServiceClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, settings, null, null);
    }

    /**
     * The settings carry the account, AuthApis as the only API, and the given scopes.
     */
    private static AuthServiceClient auth(Account account, String... scopes) {
        ClientSettings settings = new ClientSettings(account, Collections.singletonMap(AuthApis.API, null), java.util.Set.of(scopes));
        return new AuthServiceClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), settings, null, null);
    }

    @Test
    public void credentialsClientSendsItsSettingsAndReusesALocalProxy() {
        AuthServiceClient client = credentials(null);
        assertFalse(client.hasRequiredAccount());
        Bundle extras = client.getGetServiceRequestExtras();
        assertTrue(extras.containsKey("consumer_package"));
        assertNull(extras.getString("consumer_package"));
        assertFalse(extras.getBoolean("force_save_dialog"));
        // The session id has 22 characters, contains no newline, and differs between two clients,
        // so each client makes a fresh one.
        String sessionId = extras.getString("log_session_id");
        assertEquals(22, sessionId.length());
        assertFalse(sessionId.contains("\n"));
        assertNotEquals(sessionId, credentials(null).getGetServiceRequestExtras().getString("log_session_id"));
        // Setting first to TRUE on the holder makes the settings source ask for the save dialog to
        // be forced.
        ValueHolder forced = new ValueHolder(5);
        forced.first = Boolean.TRUE;
        assertTrue(credentials(new SettingsSource(forced)).getGetServiceRequestExtras().getBoolean("force_save_dialog"));

        // A binder with a local interface attached under the descriptor yields that same proxy. A
        // bare binder is wrapped in a new proxy whose asBinder is the binder itself.
        Binder local = new Binder();
        CredentialsServiceProxy proxy = new CredentialsServiceProxy(local);
        local.attachInterface(proxy, CREDENTIALS);
        assertSame(proxy, client.createServiceInterface(local));
        Binder remote = new Binder();
        assertSame(remote, client.createServiceInterface(remote).asBinder());
    }

    @Test
    public void authClientRequiresAnAccountOnlyWithANameAndAScope() {
        AuthServiceClient client = auth(null);
        // Without settings extras, the auth client returns its own extras bundle, the same object
        // each time.
        assertSame(client.extras, client.getGetServiceRequestExtras());
        assertFalse(client.hasRequiredAccount());
        // An account alone is not enough; only the account plus at least one scope satisfies
        // hasRequiredAccount.
        assertFalse(auth(new Account("a@b.c", "com.google")).hasRequiredAccount());
        assertTrue(auth(new Account("a@b.c", "com.google"), "email").hasRequiredAccount());
    }

    /**
     * Writes the request in the order the stub reads it: token, then one int.
     */
    private static Parcel request(String token, int value) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeInt(value);
        return data;
    }

    @Test
    public void proxyCarriesParcelsToTheStubThatChecksTheToken() throws Exception {
        List<Integer> dispatched = new ArrayList<>();
        ServiceStub stub = new ServiceStub(0, CREDENTIALS) {
            @Override
            public boolean dispatchRequest(int code, Parcel data, Parcel reply) {
                dispatched.add(data.readInt());
                reply.writeNoException();
                return true;
            }
        };
        CredentialsServiceProxy proxy = new CredentialsServiceProxy(stub);
        // The matching token lets the stub record the int. A different token raises
        // SecurityException before dispatchRequest is reached.
        proxy.transactRequest(request(CREDENTIALS, 1), 1);
        assertEquals(List.of(1), dispatched);
        assertThrows(SecurityException.class, () -> proxy.transactRequest(request("another.Interface", 4), 4));
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is answered with the descriptor string and never reaches
        // dispatchRequest, so the list still holds one entry.
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        // Rewind first, since writing the reply left its position at the end.
        reply.setDataPosition(0);
        assertEquals(CREDENTIALS, reply.readString());
        assertEquals(1, dispatched.size());
    }

    private static ReleaseKey smsResult(Status status) throws Exception {
        ReleaseKey key = new ReleaseKey();
        SmsRetrieverCallbackHandler handler = new SmsRetrieverCallbackHandler(key);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
        // The 1 marks that a Status follows, as AIDL parcels do for a non-null parcelable. The
        // data is then rewound so transaction 1 reads from the start.
        data.writeInt(1);
        status.writeToParcel(data, 0);
        data.setDataPosition(0);
        assertTrue(handler.transact(1, data, Parcel.obtain(), 0));
        return key;
    }

    @Test
    public void smsRetrieverResultCompletesOrFailsTheTask() throws Exception {
        // Code 0 completes the task with a null result and no exception. Code 13 fails it with a
        // FailedResult carrying that status.
        ReleaseKey done = smsResult(new Status(0, null));
        assertTrue(done.event.complete);
        assertNull(done.event.result);
        assertNull(done.event.exception);
        ReleaseKey failed = smsResult(new Status(13, "error"));
        assertEquals(13, ((FailedResult) failed.event.exception).status.code);
    }
}
