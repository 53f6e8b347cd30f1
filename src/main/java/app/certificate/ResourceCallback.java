/*
 * Returned by ServiceClient.getApiFeatures and OperationTask.getDependencies; both fields are
 * final.
 */
package app.certificate;

/**
 * A feature of a service API: its name and version.
 */
public final class ResourceCallback {
    public final String name;
    public final long version;

    public ResourceCallback(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
