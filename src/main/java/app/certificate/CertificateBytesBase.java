/*
 * The array is stored as passed, not copied, so later writes to it show through.
 */
package app.certificate;

/**
 * Certificate data held as its bytes.
 */
public class CertificateBytesBase {
    public final byte[] bytes;

    public CertificateBytesBase(byte[] bytes) {
        this.bytes = bytes;
    }
}
