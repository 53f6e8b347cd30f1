/*
 * Activity-bound client type for the SMS retriever that adds nothing to ApiClient.
 */
package app.sms;

import android.app.Activity;

import app.connection.ApiClient;

public final class SmsRetrieverClient extends ApiClient {
    public SmsRetrieverClient(Activity activity) {
        super(activity);
    }
}
