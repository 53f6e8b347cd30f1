/*
 * Chrome client for the activity's WebView. It grants a page's camera or microphone requests only
 * when the request's origin matches the app's configured page URL, and denies all others. File
 * chooser requests are sent to an image picker. The pending result callback is stored on the
 * activity, and any earlier one is cancelled first. When the page accepts more than one MIME type
 * the picker opens the camera; otherwise it opens the gallery filtered to the accepted types, and
 * both write into the app's external "ImagePicker" directory.
 */
package app.webview;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import picker.ImagePickerBuilder;
import pickertype.PickerMode;
import util.Preconditions;

import com.kasbinoapp.gita.MainActivity;
import com.kasbinoapp.gita.R;

import java.io.File;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Only the app's own page gets the camera or microphone it asks for
            Uri page = Uri.parse(activity.getString(R.string.page_url));
            Uri origin = request.getOrigin();
            if (page.getScheme().equals(origin.getScheme()) && page.getAuthority().equals(origin.getAuthority())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] mimeTypes;
        MainActivity activity = this.activity;

        // Answering the earlier callback with null cancels that chooser, so only one callback is
        // ever outstanding on the activity.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        activity.filePathCallback = filePathCallback;

        mimeTypes = fileChooserParams.getAcceptTypes();
        for (String mimeType : mimeTypes) {
            Log.d("MIME_TYPE", "Accepted type: " + mimeType);
        }

        if (mimeTypes.length > 1) {
            ImagePickerBuilder builder = new ImagePickerBuilder(activity);
            builder.mode = PickerMode.CAMERA;

            // getExternalFilesDir can return null when external storage is unavailable, hence the
            // check before using the path.
            File file = activity.getExternalFilesDir("ImagePicker");
            Preconditions.checkNotNull(file, "file");
            builder.outputPath = file.getAbsolutePath();
            builder.build();
        } else {
            ImagePickerBuilder builder = new ImagePickerBuilder(activity);
            builder.mode = PickerMode.GALLERY;

            File file = activity.getExternalFilesDir("ImagePicker");
            Preconditions.checkNotNull(file, "file");
            builder.outputPath = file.getAbsolutePath();
            builder.acceptTypes = mimeTypes;
            builder.build();
        }

        // Returning true tells the WebView that the app will deliver the result through the stored
        // callback.
        return true;
    }
}
