/*
 * Holds the location requests whose settings LocationClient.checkSettings passes to the service.
 */
package app.locationservices;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * The location requests whose settings are checked.
 */
public final class SettingsRequest {
    public final List<LocationRequest> requests;

    public SettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        // The list is kept by reference, so later changes to it are seen here.
        this.requests = requests;
    }
}
