/*
 * Configures one service connection in one of two modes, picked by the constructor: variant 0 for
 * the credentials service and variant 1 for the auth service. Each override switches on variant to
 * return that mode's descriptor, start action, minimum version, request extras and binder wrapper,
 * so the base ServiceClient binds to and talks with the matching remote interface. The extras
 * field holds a SettingsSource for variant 0 and a Bundle for variant 1, and
 * getGetServiceRequestExtras casts it to match.
 */
package app.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.api.ConnectionCallbacks;
import app.api.ConnectionFailedListener;
import app.authservice.AuthServiceProxy;
import app.client.ClientSettings;
import app.client.ServiceClient;
import app.credentials.SettingsSource;
import app.widget.ValueHolder;

public final class AuthServiceClient extends ServiceClient {
	/** 0 for the credentials service, 1 for the auth service. */
	public final int variant;

	/** Credential request options for variant 0, an extras bundle for variant 1. */
	public final Object extras;

	/** CredentialsServiceClient (credentials.internal.ICredentialsService) */
	public AuthServiceClient(Context context, Looper looper, ClientSettings clientSettings,
							 SettingsSource settings,
							 ConnectionCallbacks connectionCallbacks,
							 ConnectionFailedListener connectionFailedListener) {
		super(context, looper, 68, clientSettings, connectionCallbacks, connectionFailedListener);
		this.variant = 0;
		// A null settings argument falls back to SettingsSource.DEFAULT, so the builder always
		// starts from a base.
		SettingsSource base = settings != null ? settings : SettingsSource.DEFAULT;
		ValueHolder builder = new ValueHolder(base);
		// 16 random bytes give a 22-character single-line string, drawn fresh per client.
		byte[] seed = new byte[16];
		SecureRandomHolder.RANDOM.nextBytes(seed);
		// The string goes into builder.second and then into the SettingsSource built on the next
		// line, so each client gets its own value.
		builder.second = Base64.encodeToString(seed, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
		this.extras = new SettingsSource(builder);
	}

	/** AuthServiceClient (auth.api.internal.IAuthService) */
	public AuthServiceClient(Context context, Looper looper, ClientSettings clientSettings,
			ConnectionCallbacks connectionCallbacks,
			ConnectionFailedListener failedListener) {
		super(context, looper, 16, clientSettings, connectionCallbacks, failedListener);
		this.variant = 1;
		this.extras = new Bundle();
	}

	@Override
	public final IInterface createServiceInterface(IBinder binder) {
		// queryLocalInterface returns an object when the binder lives in this process, and that
		// object is reused if it is already the right proxy; otherwise the binder is wrapped in a
		// new proxy. A null binder gives null.
		switch (this.variant) {
			case 0:
				if (binder == null) {
					return null;
				} else {
					IInterface iInterface = binder
							.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
					return iInterface instanceof CredentialsServiceProxy
							? (CredentialsServiceProxy) iInterface
							: new CredentialsServiceProxy(binder);
				}
			default:
				if (binder == null) {
					return null;
				} else {
					IInterface iInterface = binder
							.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
					return iInterface instanceof AuthServiceProxy
							? (AuthServiceProxy) iInterface
							: new AuthServiceProxy(binder);
				}
		}
	}

	@Override
	public final Bundle getGetServiceRequestExtras() {
		switch (this.variant) {
			case 0:
				// The cast holds because only the variant 0 constructor stores a SettingsSource,
				// and a new Bundle is built from its fields on every call.
				SettingsSource settings = (SettingsSource) this.extras;
				Bundle bundle = new Bundle();
				bundle.putString(
						"consumer_package",
						null);
				bundle.putBoolean(
						"force_save_dialog",
						settings.forceSaveDialog);
				bundle.putString(
						"log_session_id",
						settings.logSessionId);
				return bundle;
			default:
				return (Bundle) this.extras;
		}
	}

	@Override
	public final String getServiceDescriptor() {
		switch (this.variant) {
			case 0:
				return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
			default:
				return "com.google.android.gms.auth.api.internal.IAuthService";
		}
	}

	@Override
	public final int getMinApkVersion() {
		switch (this.variant) {
			case 0:
				return 12800000;
			default:
				return 12451000;
		}
	}

	@Override
	public final String getStartServiceAction() {
		switch (this.variant) {
			case 0:
				return "com.google.android.gms.auth.api.credentials.service.START";
			default:
				return "com.google.android.gms.auth.service.START";
		}
	}

	@Override
	public final boolean hasRequiredAccount() {
		switch (this.variant) {
			case 1:
				ClientSettings settings = clientSettings;
				Account account = settings.account;
				if (TextUtils.isEmpty(account == null ? null : account.name)) {
					return false;
				}
				return !settings.scopes.isEmpty();
			default:
				return false;
		}
	}

	@Override
	public final boolean usesAccount() {
		switch (this.variant) {
			case 1:
				return true;
			default:
				return false;
		}
	}
}
