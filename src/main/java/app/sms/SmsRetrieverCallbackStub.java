/*
 * Receives the SMS retriever's result over Binder. The constructor registers this object under the
 * callback interface descriptor, and onTransact passes every call to dispatchTransaction.
 * Transaction code 1 reads an optional Status from the parcel and completes the handler's task.
 * Only SmsRetrieverCallbackHandler subclasses work here, because dispatch casts this to that type.
 */
package app.sms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.result.FailedResult;
import app.tasks.ReleaseKey;

import com.google.android.gms.common.api.Status;

public abstract class SmsRetrieverCallbackStub extends Binder implements IInterface {

    public SmsRetrieverCallbackStub() {
        attachInterface(this, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback");
    }

    public final IBinder asBinder() {
        return this;
    }

    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to Binder first; the others must carry this interface's token
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (code == 1) {
            // A leading int of 0 means the caller wrote no Status.
            Status status = data.readInt() == 0 ? null : Status.CREATOR.createFromParcel(data);
            SmsRetrieverCallbackHandler smsRetrieverCallbackHandler = (SmsRetrieverCallbackHandler) this;
            ReleaseKey releaseKey = smsRetrieverCallbackHandler.taskSource;
            // A status code of zero or below completes the task with a null result; any positive
            // code fails it with a FailedResult that wraps the Status.
            if (status.code <= 0) {
                releaseKey.event.setResult(null);
                return true;
            }
            FailedResult failedResult = new FailedResult(status);
            releaseKey.event.setException(failedResult);
            return true;
        }
        // Other codes return false, so Binder treats them as unhandled.
        return false;
    }

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return dispatchTransaction(code, data, reply, flags);
    }
}
