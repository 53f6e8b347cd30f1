/*
 * Runs on the calling thread's looper, or on the main looper if that thread has none, and handles
 * a single message code. On message 1 it asks the AvailabilityChecker for an error code for
 * ServiceResolver's client version. For codes 1, 2, 3 and 9 it wraps the checker's resolution
 * intent in an activity PendingIntent and has the checker show an error notification. Any other
 * message code is only logged.
 */
package app.certificate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import handler.MainHandler;
import intent.PendingIntentFlags;

public final class GoogleApiErrorHandler extends MainHandler {
    public final AvailabilityChecker helper;
    public final Context appContext;

    public GoogleApiErrorHandler(AvailabilityChecker apiAvailability, Context context) {
        // A thread without a looper would leave myLooper() null, so the handler binds to the main
        // looper instead.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 1);
        this.helper = apiAvailability;
        // Holding the application context keeps the handler from pinning whatever Activity or
        // Service was passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                int clientVersion = ServiceResolver.clientVersion;
                int errorCode = this.helper.getErrorCode(this.appContext, clientVersion);
                // Only these error codes get a notification with a resolution intent
                boolean shouldShow = (errorCode == 1) || (errorCode == 2) || (errorCode == 3) || (errorCode == 9);

                if (shouldShow) {
                    Context context = this.appContext;
                    AvailabilityChecker apiAvailability = this.helper;
                    Intent resolutionIntent = apiAvailability.getErrorResolutionIntent(context, errorCode, "n");
                    PendingIntent pendingIntent;
                    // The notification is still shown when there is no resolution intent; it then
                    // carries a null PendingIntent.
                    if (resolutionIntent == null) {
                        pendingIntent = null;
                    } else {
                        // FLAG_UPDATE_CURRENT makes an already existing matching PendingIntent
                        // take this intent's extras rather than keeping stale ones.
                        pendingIntent = PendingIntent.getActivity(context, 0, resolutionIntent, PendingIntentFlags.baseFlags | PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    apiAvailability.showErrorNotification(context, errorCode, pendingIntent);
                }
                break;
            default:
                Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + message.what);
                break;
        }
    }
}
