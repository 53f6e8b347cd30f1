/*
 * Declares one ResourceCallback constant, named CLIENT_TELEMETRY with id 1, and lists it in
 * allTypes so callers can iterate every type.
 */
package app.telemetry;

import app.certificate.ResourceCallback;

public abstract class TelemetryTypes {

    public static final ResourceCallback clientTelemetry = new ResourceCallback("CLIENT_TELEMETRY", 1L);

    public static final ResourceCallback[] allTypes = {
        clientTelemetry
    };
}
