/*
 * Base for certificates that are compared by content. The constructor hashes an exactly 25-byte
 * prefix, and that hash becomes hashCode. equals accepts any CertificateProvider: a local
 * certificate with a different hash is rejected at once, otherwise the other side's bytes are
 * fetched, possibly over RPC, and compared in full. A RemoteException is logged and counts as not
 * equal. Subclasses supply the full bytes through getCertificateBytes.
 */
package app.certificate;

import android.os.RemoteException;
import android.util.Log;

import rpc.CertificateProvider;
import rpc.RpcStub;
import wrapper.ValueWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class GoogleCertificateBase extends RpcStub {

    public final int certHash;

    public GoogleCertificateBase(byte[] prefix) {
        // The prefix must hold exactly 25 bytes; a 24- or 26-byte array throws
        // IllegalArgumentException.
        if (prefix.length != 25) {
            throw new IllegalArgumentException();
        } else {
            this.certHash = Arrays.hashCode(prefix);
        }
    }

    public static byte[] toLatin1Bytes(String str) {
        try {
            // ISO-8859-1 maps each char up to 0xFF to one byte, and Java requires every platform
            // to support it, so the catch branch is not expected to run.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CertificateProvider) {
            try {
                CertificateProvider provider = (CertificateProvider) obj;
                // Only a local certificate has a hash to compare first; any provider gives its bytes
                if (provider instanceof GoogleCertificateBase && ((GoogleCertificateBase) provider).certHash != this.certHash) {
                    return false;
                }
                byte[] otherBytes = provider.getCertificateBytes();
                byte[] wrapped = (byte[]) new ValueWrapper(otherBytes).value;
                return Arrays.equals(getCertificateBytes(), wrapped);
            } catch (RemoteException ex) {
                // A remote failure cannot confirm a match, so it is treated as not equal.
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", ex);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return certHash;
    }

    public abstract byte[] getCertificateBytes();

}
