/*
 * Turns a Play services availability code from ServiceResolver into a way out for the user. It
 * builds an intent to install, update or enable the app, and posts a notification that opens a
 * given resolution. Posting it marks the notification as shown in AvailabilityState.
 */
package app.certificate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells whether Play services is usable, how to resolve it when not, and notifies the user.
 */
public final class AvailabilityChecker {
    /**
     * A fixed id, so a new notification replaces the one already showing instead of stacking.
     */
    public static final int NOTIFICATION_ID = 39789;
    public static final String CHANNEL_ID = "com.google.android.gms.availability";

    public final ServiceResolver resolver = new ServiceResolver();

    public int getErrorCode(Context context, int version) {
        return resolver.getAvailability(context, version);
    }

    /** The store page for a missing or old Play services, its settings page when disabled. */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String trackingSource) {
        // Codes 1 and 2 both open the store page, e.g. with trackingSource "x" the URI ends in
        // "&referrer=x"; code 0 or any other gives null.
        switch (errorCode) {
            case 1:
            case 2:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ServiceResolver.PACKAGE
                        + "&referrer=" + trackingSource)).setPackage("com.android.vending")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            case 3:
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ServiceResolver.PACKAGE, null));
            default:
                return null;
        }
    }

    public void showErrorNotification(Context context, int errorCode, PendingIntent resolution) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating an existing channel adds no second one. Channels and
        // Notification.Builder(context, channel) need API level 26 or later.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
        // Code 3 asks to enable the app, code 2 to update it, and every other code, including 1,
        // to get it.
        String text = errorCode == 3 ? "Enable Google Play services" : errorCode == 2 ? "Update Google Play services" : "Get Google Play services";
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(text)
                .setContentText("This app won't run without Google Play services.")
                .setContentIntent(resolution)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        AvailabilityState.flag.set(true);
    }
}
