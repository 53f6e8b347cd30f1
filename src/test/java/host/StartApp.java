/*
 * Command runner built as a Robolectric test. It installs Play services, starts MainActivity and
 * replays a command file one line at a time, running the main looper after each line. The
 * PrintingWebView shadow writes every script the app evaluates to standard output.
 */
package host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kasbinoapp.gita.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command (see README): starts the app with the host's part done, sends the page
 * commands of the file -Dcommands names ("method {json}" lines, or "fix latitude longitude"),
 * and prints every script the app evaluates in the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PrintingWebView.class)
public class StartApp {

    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println(script);
        }
    }

    @Test
    public void start() throws Exception {
        PlayServicesHost.install(20000000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long time = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            // Splits off the first word as the command; the rest of the line, if any, stays whole
            // as its argument.
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].equals("fix")) {
                String[] at = parts[1].split("\\s+");
                // Each fix is stamped 600000 ms (ten minutes) after the one before, starting at
                // 600000. The two numbers are latitude then longitude; a missing number throws.
                PlayServicesHost.fix(Double.parseDouble(at[0]), Double.parseDouble(at[1]), time += 600000L);
            } else if (!parts[0].isEmpty()) {
                // Looks up a public MainActivity method with one String parameter by the command's
                // name, passing the rest of the line or an empty string. An unknown name throws
                // NoSuchMethodException. Blank lines are skipped.
                MainActivity.class.getMethod(parts[0], String.class).invoke(activity, parts.length > 1 ? parts[1] : "");
            }
            PlayServicesHost.idle();
        }
    }
}
