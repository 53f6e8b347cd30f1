/*
 * Carries the force-save-dialog flag and the log session id, read from a ValueHolder's first and
 * second slots, and offers a shared DEFAULT instance.
 */
package app.credentials;

import app.widget.ValueHolder;

/**
 * The credentials client's settings: whether to force the save dialog, and the log session id.
 */
public final class SettingsSource {
    public static final SettingsSource DEFAULT = new SettingsSource(new ValueHolder(5));

    public final boolean forceSaveDialog;
    public final String logSessionId;

    public SettingsSource(ValueHolder builder) {
        // The casts require first to hold a non-null Boolean and second to hold a String or null.
        this.forceSaveDialog = (Boolean) builder.first;
        this.logSessionId = (String) builder.second;
    }
}
