/*
 * Declares one call that returns raw certificate bytes, which may cross a binder and so may throw
 * RemoteException.
 */
package rpc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A source of certificate bytes, local or across a binder.
 */
public interface CertificateProvider extends IInterface {
    byte[] getCertificateBytes() throws RemoteException;
}
