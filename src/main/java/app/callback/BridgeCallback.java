package app.callback;

import org.json.JSONObject;

import app.transfer.TransferError;

/**
 * Receives a transfer error or a JSON payload.
 */
public interface BridgeCallback {
    /**
     * Receives a failed or finished transfer as a TransferError.
     */
    void deliverResult(TransferError result);
    void deliverJson(JSONObject payload);
}
