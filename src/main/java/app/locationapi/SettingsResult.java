/*
 * Carries the Status of a location settings check, on success or failure, as the ApiResult of
 * CheckSettingsCall.
 */
package app.locationapi;

import com.google.android.gms.common.api.Status;

import common.ApiResult;

/**
 * The outcome of a location settings check.
 */
public final class SettingsResult implements ApiResult {
    public final Status status;

    public SettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
