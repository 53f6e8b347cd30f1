/*
 * Holds a reference to the MainActivity it was built with.
 */
package app.webview;

import com.kasbinoapp.gita.MainActivity;

public final class ApiAvailabilityHelper {
    public final MainActivity activity;

    public ApiAvailabilityHelper(MainActivity activity) {
        this.activity = activity;
    }
}
