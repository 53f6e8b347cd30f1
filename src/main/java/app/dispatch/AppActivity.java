package app.dispatch;

import android.app.Activity;

/**
 * The app's activity base.
 */
public class AppActivity extends Activity {
}
