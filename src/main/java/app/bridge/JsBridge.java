/*
 * Callable from any thread: the evaluation is posted to a main-looper handler, and WebView calls
 * belong on its UI thread.
 */
package app.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * The app's way to call the page: evaluates {@code function(json)} in its WebView on the main thread.
 */
public final class JsBridge {
    public final WebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public final void sendMessage(final String function, final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // E.g. sendMessage("onData", "{\"a\":1}") evaluates onData({"a":1}); its result is
                // ignored, since no callback is given.
                webView.evaluateJavascript(function + "(" + json + ")", null);
            }
        });
    }
}
