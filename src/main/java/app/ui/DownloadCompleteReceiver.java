/*
 * Launches the package installer for a finished download when the system reports a completed
 * download, then unregisters itself so it acts once. On Android 7.0 and newer it builds a content
 * URI for the stored path through FileProviderUtil; on older versions it uses the stored uri with
 * the APK MIME type instead.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import app.provider.FileProviderUtil;

/**
 * BroadcastReceiver that fires when a download completes.
 * Opens the downloaded APK for installation.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public final String path;       // path of the downloaded file
    /**
     * Used only below Android 7.0; newer versions derive the URI from path and ignore this field.
     */
    public final Uri uri;

    public DownloadCompleteReceiver(String path, Uri uri) {
        
        this.path = path;
        this.uri = uri;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        // Any other action is ignored and leaves the receiver registered.
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Content URI from the FileProvider
                Uri apkUri = FileProviderUtil.getUriForFile(ctx, "com.kasbinoapp.gita", new File(path));

                Intent installIntent = new Intent();
                installIntent.setAction("android.intent.action.VIEW");
                // Lets the installer read the content URI handed out by the provider.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The receiver's context is not an activity: the installer starts in a task of its own.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extra for the installer, set only on the content-URI path.
                installIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                installIntent.setData(apkUri);

                ctx.startActivity(installIntent);

            } else {
                // Older Android: use the stored URI with the APK MIME type
                Intent installIntent = new Intent();
                installIntent.setAction("android.intent.action.VIEW");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                ctx.startActivity(installIntent);
            }

            // Unregister self after download complete
            ctx.unregisterReceiver(this);
        }
    }
}
