package app.telemetry;

import app.certificate.ApiFeature;

public abstract class TelemetryTypes {

    public static final ApiFeature clientTelemetry = new ApiFeature("CLIENT_TELEMETRY", 1L);

    public static final ApiFeature[] allTypes = {
        clientTelemetry
    };
}
