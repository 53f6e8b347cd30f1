package app.certificate;

public final class CertificateData extends CertificateBytesBase {
    public final int version;

    public CertificateData(byte[] bArr, int version) {
        super(bArr);
        this.version = version;
    }
}
