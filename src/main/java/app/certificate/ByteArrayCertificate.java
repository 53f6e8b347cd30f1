/*
 * Wraps a whole certificate byte array, hashing only its first 25 bytes for equality checks and
 * returning the full array as the certificate bytes.
 */
package app.certificate;

import java.util.Arrays;

public final class ByteArrayCertificate extends GoogleCertificateBase {
    public final byte[] certBytes;

    public ByteArrayCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.certBytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return this.certBytes;
    }
}
