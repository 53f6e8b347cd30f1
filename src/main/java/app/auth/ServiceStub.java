/*
 * Server-side base that registers itself under a descriptor and routes incoming transactions to a
 * subclass. Variant 0 goes to dispatchRequest and any other variant goes to dispatchOther, which
 * returns false unless it is overridden.
 */
package app.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for AIDL server-side stubs. */
public abstract class ServiceStub extends Binder implements IInterface {
	public final int variant;

	public ServiceStub(int variant, String desc) {
		this.variant = variant;
		attachInterface(this, desc);
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Codes above LAST_CALL_TRANSACTION go to Binder's own handling first and fall through
		// only if it does not handle them. Lower codes must carry the matching descriptor, or
		// enforceInterface throws.
		if (variant != 0) {
			if (code > IBinder.LAST_CALL_TRANSACTION) {
				if (super.onTransact(code, data, reply, flags)) {
					return true;
				}
			} else {
				data.enforceInterface(getInterfaceDescriptor());
			}
			return dispatchOther(code, data, reply);
		}
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			if (super.onTransact(code, data, reply, flags)) {
				return true;
			}
		} else {
			data.enforceInterface(getInterfaceDescriptor());
		}
		return dispatchRequest(code, data, reply);
	}

	public abstract boolean dispatchRequest(int code, Parcel data, Parcel reply);

	public boolean dispatchOther(int code, Parcel data, Parcel reply) {
		return false;
	}
}
