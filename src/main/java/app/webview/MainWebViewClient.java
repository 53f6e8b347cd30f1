/*
 * WebView client that mostly keeps the framework's default handling. When a page finishes loading
 * it sends any pending deep link data to the page through the activity's web bridge as a
 * "Callback" message, then clears the flag. Any load error writes a fresh random float string
 * under "old_version" in the private "gita" preferences. onPageStarted does nothing.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kasbinoapp.gita.MainActivity;

import java.util.Random;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handler cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        MainActivity activity = this.activity;
        if (activity.hasDeepLink) {
            activity.webBridge.sendMessage("Callback", activity.deepLinkData.toString());
            // Clearing the flag after sending means later page loads, such as reloads, do not
            // deliver the same deep link again.
            activity.hasDeepLink = false;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This fires for subresource failures as well as the main page, so any failed resource
        // rewrites the stored value.
        super.onReceivedError(view, request, error);

        Context context = this.activity;
        // nextFloat gives a value in [0, 1), stored as text such as "0.73125".
        String value = String.valueOf(new Random().nextFloat());
        SharedPreferences prefs = context.getSharedPreferences("gita", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("old_version", value);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
