package common;

/**
 * The connected service client that a call runs on.
 */
public interface ClientKey {
    /** The lowest Play services version this client works with. */
    int getMinApkVersion();
}
