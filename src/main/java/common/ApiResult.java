/*
 * Any call result exposes its Status, so callers can check the outcome without knowing the
 * result's type.
 */
package common;

import com.google.android.gms.common.api.Status;

/**
 * The result of an API call: at least its status.
 */
public interface ApiResult {
    Status getStatus();
}
