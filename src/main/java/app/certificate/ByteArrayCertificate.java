package app.certificate;

import java.util.Arrays;

public final class ByteArrayCertificate extends GoogleCertificateBase {
    public final byte[] certBytes;

    public ByteArrayCertificate(byte[] bArr) {
        super(Arrays.copyOfRange(bArr, 0, 25));
        this.certBytes = bArr;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return this.certBytes;
    }
}
