/*
 * Builds and launches the intent for a page's file request: a capture into a new file under
 * outputPath, or a get-content of the first accepted type. build stores the camera's target URI on
 * the activity. The activity's onActivityResult matches REQUEST_CODE and falls back to that URI.
 * Set mode, outputPath and acceptTypes before calling build.
 */
package picker;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.kasbinoapp.gita.MainActivity;

import java.io.File;

import app.provider.FileProviderUtil;
import pickertype.PickerMode;

/**
 * Starts picking an image for the page: a photo into a file of outputPath, or a file of the
 * accepted types from the gallery. The activity hands the result to the page's callback.
 */
public final class ImagePickerBuilder {
    /**
     * onActivityResult ignores results with any other request code.
     */
    public static final int REQUEST_CODE = 2404;

    public final MainActivity activity;
    public PickerMode mode = PickerMode.GALLERY;
    public String outputPath;
    public String[] acceptTypes;

    public ImagePickerBuilder(MainActivity activity) {
        this.activity = activity;
    }

    public void build() {
        Intent intent;
        if (mode == PickerMode.CAMERA) {
            // The file name is IMG_ plus the millisecond clock plus .jpg. outputPath must be set
            // in camera mode.
            File photo = new File(outputPath, "IMG_" + System.currentTimeMillis() + ".jpg");
            // Stored before launch because the camera may return no data. The URI is served with
            // the package name as its authority.
            activity.cameraOutput = FileProviderUtil.getUriForFile(activity, activity.getPackageName(), photo);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraOutput)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Cleared so that a gallery result never falls back to an earlier camera file.
            activity.cameraOutput = null;
            String type = acceptTypes != null && acceptTypes.length > 0 && !acceptTypes[0].isEmpty() ? acceptTypes[0] : "image/*";
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
