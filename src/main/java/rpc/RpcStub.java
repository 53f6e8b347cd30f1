/*
 * Serves certificate bytes over a binder. Subclasses supply the bytes, and the dispatcher answers
 * transaction code 1 by writing an exception-free header followed by that byte array.
 */
package rpc;

import android.os.Parcel;

import app.auth.ServiceStub;

/**
 * The binder stub of certificate data: transaction 1 answers the certificate bytes.
 */
public abstract class RpcStub extends ServiceStub implements CertificateProvider {
    public static final String DESCRIPTOR = "rpc.CertificateProvider";

    public RpcStub() {
        super(0, DESCRIPTOR);
    }

    @Override
    public boolean dispatchRequest(int code, Parcel data, Parcel reply) {
        // Returning false reports every other code as not handled here.
        if (code != 1) {
            return false;
        }
        reply.writeNoException();
        reply.writeByteArray(getCertificateBytes());
        return true;
    }

    /**
     * Redeclared without the RemoteException clause, so dispatchRequest can call it without
     * declaring or catching that exception.
     */
    @Override
    public abstract byte[] getCertificateBytes();
}
