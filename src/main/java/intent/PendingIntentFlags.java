/*
 * Holds the base flags for the app's PendingIntents.
 */
package intent;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The flags every PendingIntent of the app starts from: immutable where the platform has it.
 */
public abstract class PendingIntentFlags {
    /**
     * Computed once, at class load: FLAG_IMMUTABLE from API 23, where the flag first exists, and
     * no flags before that.
     */
    public static final int baseFlags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
}
