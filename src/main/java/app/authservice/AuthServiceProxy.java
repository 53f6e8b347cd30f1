/*
 * Wraps the auth service's binder, passing its interface descriptor and the value 1 to the
 * ServiceProxy base.
 */
package app.authservice;

import android.os.IBinder;

import app.auth.ServiceProxy;

/** Client-side proxy for IAuthService. */
public final class AuthServiceProxy extends ServiceProxy {
	public AuthServiceProxy(IBinder remote) {
		// Must equal the descriptor AuthServiceClient queries for variant 1.
		super(remote, "com.google.android.gms.auth.api.internal.IAuthService", 1);
	}
}
