/*
 * Wraps a remote binder as the client-side proxy for the credentials service descriptor.
 */
package app.auth;

import android.os.IBinder;

/** Client-side proxy for ICredentialsService. */
public final class CredentialsServiceProxy extends ServiceProxy {
	public CredentialsServiceProxy(IBinder remote) {
		super(remote, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService", 0);
	}
}
