/*
 * Consumes long-presses on a WebView unless they land on editable text, so default long-press
 * handling remains only for text input.
 */
package app.webview;

import android.view.View;
import android.webkit.WebView;

public final class ImageLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
        return result.getType() != WebView.HitTestResult.EDIT_TEXT_TYPE;
    }
}
