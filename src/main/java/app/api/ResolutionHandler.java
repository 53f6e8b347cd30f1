/*
 * Handles two message kinds on the given looper. Message 1 carries a callback and result pair.
 * When the settings status needs a resolution and carries a PendingIntent, the handler launches
 * that intent from the tracker's activity. Message 2 fails a pending result with TIMED_OUT unless
 * it is already ready. Any other id is logged as an error.
 */
package app.api;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.location.LocationResultHandler;
import common.ApiResult;
import common.ResultCallback;
import handler.MainHandler;
import app.dispatch.AppActivity;
import app.locationapi.SettingsResult;

public final class ResolutionHandler extends MainHandler {
    public ResolutionHandler(Looper looper) {
        super(looper, 1);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Pair pair = (Pair) msg.obj;
                ResultCallback callback = (ResultCallback) pair.first;
                ApiResult result = (ApiResult) pair.second;
                try {
                    // The callback must be a LocationResultHandler and the result a
                    // SettingsResult. Otherwise the casts throw ClassCastException, which the
                    // catch below rethrows.
                    LocationResultHandler resultHandler = (LocationResultHandler) callback;
                    Status status = ((SettingsResult) result).status;
                    // Status code 6 means a resolution is required.
                    if (status.code == 6) {
                        try {
                            AppActivity activity = resultHandler.tracker.context;
                            PendingIntent pendingIntent = status.resolution;
                            // A resolution status without a PendingIntent is simply dropped.
                            if (pendingIntent != null) {
                                // The activity later receives request code 1000 in
                                // onActivityResult for this resolution flow.
                                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1000, null, 0, 0, 0);
                                return;
                            }
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            return;
                        }
                    }
                    return;
                } catch (RuntimeException e) {
                    throw e;
                }
            case 2:
                ((BasePendingResult) msg.obj).failUnlessReady(Status.TIMED_OUT);
                return;
            default:
                Log.wtf("BasePendingResult", "Don't know how to handle message: " + msg.what, new Exception());
                return;
        }
    }
}
