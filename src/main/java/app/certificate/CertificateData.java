/*
 * Pairs certificate bytes, passed up to CertificateBytesBase, with an integer version.
 */
package app.certificate;

public final class CertificateData extends CertificateBytesBase {
    public final int version;

    public CertificateData(byte[] bytes, int version) {
        super(bytes);
        this.version = version;
    }
}
