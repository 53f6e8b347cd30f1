/*
 * Wraps the SMS retriever service's remote binder; asBinder returns that same binder, and the
 * class declares no calls of its own.
 */
package app.sms;

import android.os.IBinder;
import android.os.IInterface;

public final class SmsRetrieverServiceProxy implements IInterface {
    public final IBinder binder;

    public SmsRetrieverServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
