/*
 * Checks the installed Play services package on every call, with no caching of its own.
 */
package app.certificate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the installed Play services app can serve a client of a given version.
 */
public final class ServiceResolver {
    public static final String PACKAGE = "com.google.android.gms";
    /** The Play services version this client is built against. */
    public static int clientVersion = 12451000;

    /** 0 when available, 1 when missing, 2 when older than minVersion, 3 when disabled. */
    public int getAvailability(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        // The version is checked before the enabled flag, so a package that is both older than
        // minVersion and disabled gives 2, not 3.
        if (info.getLongVersionCode() < minVersion) {
            return 2;
        }
        return info.applicationInfo != null && !info.applicationInfo.enabled ? 3 : 0;
    }
}
