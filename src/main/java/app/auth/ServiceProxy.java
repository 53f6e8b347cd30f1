/*
 * Wraps a remote binder with its interface descriptor and sends parcels over it. Callers fill a
 * data parcel, then pass it with a transaction code to one of the transact methods.
 */
package app.auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base class for AIDL client-side proxies. */
public abstract class ServiceProxy implements IInterface {
	public final IBinder binder;
	public final String descriptor;

	public ServiceProxy(IBinder remote, String desc, int variant) {
		this.binder = remote;
		this.descriptor = desc;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	/**
	 * Sends synchronously with flag 0 and rethrows any exception written into the reply. Both
	 * parcels are recycled in every case, so the caller gives up data and must not touch it after
	 * the call.
	 */
	public final void transactRequest(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			binder.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	public final void transactCommand(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			binder.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	public final void transactQuery(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			binder.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}
}
