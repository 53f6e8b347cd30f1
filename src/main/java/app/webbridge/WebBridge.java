/*
 * Bridges a web page to native Android features, and also serves as the helper behind an image
 * view's tinting and an action-mode callback adapter. Which role an instance plays depends on the
 * constructor used, and the four fields change type with it. In the page role, dispatchAction
 * turns a JSON request with an "rc" command name into an action index and runs it against the host
 * activity. Replies go back through the JsBridge in callbacks as "Callback" messages carrying the
 * same rc. In the image role, tint attributes and setters store tint data and every change ends in
 * applyImageTint, while the action-mode role forwards platform callbacks with wrappers cached per
 * mode and per menu.
 */
package app.webbridge;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.collections.ArrayListCompat;
import app.collections.ArrayMapCompat;
import app.collections.MapCompat;
import app.dispatch.AppActivity;
import app.dispatch.TintTypedArray;
import app.bridge.JsBridge;
import app.menu.MenuBuilder;
import app.menu.MenuItemWrapper;
import app.menu.MenuWrapper;
import app.menuitem.MenuItemImpl;
import app.res.Styleable;
import app.resources.ResourceDrawables;
import app.support.TintableImageView;
import app.ui.DownloadCompleteReceiver;
import app.ui.KeyboardPopup;
import app.ui.SystemUiRunnable;
import app.util.ViewUtils;
import app.widget.DrawableHelper;
import app.widget.DrawableTintUtils;
import app.widget.TintInfo;
import app.widget.ThreadPriorityRunnable;
import app.widget.ValueHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ActionModeCallback2 methods by forwarding them to host as a platform
 * ActionMode.Callback. Those methods need the instance built with the Context and callback
 * constructor, since they cast context, callbacks and cache to the types that constructor stores.
 */
public final class WebBridge implements ActionModeCallback2 {

    /**
     * Role-dependent target: an ImageView, a platform ActionMode.Callback or the AppActivity,
     * matching the constructor. Methods cast it without checking, so each method must only be
     * called on an instance of its own role.
     */
    public final Object host;
    /**
     * A Context in the page and action-mode roles. In the image role, applyImageTint reads it as a
     * fallback TintInfo, and above SDK 21 its being non-null decides whether the view's own tint
     * is consulted.
     */
    public Object context;
    /**
     * Holds the ActionModeWrapper list, the JsBridge used for replies, or in the image role the
     * TintInfo built by the two tint setters.
     */
    public Object callbacks;
    /**
     * Holds the MenuBuilder-to-Menu map, the scratch TintInfo reused by applyImageTint, or the
     * last receiver registered by downloadApk.
     */
    public Object cache;

    public WebBridge() {
        this.host = new ArrayMapCompat();
        this.context = new SparseArray<>();
        this.callbacks = new ArrayListCompat();
        this.cache = new ArrayMapCompat();
    }

    /**
     * Deletes a file or a whole directory tree depth first and reports success. A null argument
     * gives false, a plain file is deleted directly, and a directory is emptied child by child
     * before it is removed itself. The walk stops at the first child that cannot be deleted,
     * returning false and leaving that child, any later ones and the directory in place.
     */
    public static boolean deleteRecursive(File f) {
        if (f == null || !f.isDirectory())
            return f != null && f.isFile() && f.delete();
        String[] children = f.list();
        for (int i = 0; i < children.length; i++)
            if(!deleteRecursive(new File(f, children[i])))
                return false;
        return f.delete();
    }

    /**
     * Each forwarding method first turns the compat mode and menu into platform wrappers, so the
     * wrapped callback sees the same wrapper object for the same mode on every call.
     */
    @Override
    public final boolean onCreateActionMode2(ActionModeCompat mode, MenuBuilder menu) {
        return ((ActionMode.Callback)this.host).onCreateActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode2(ActionModeCompat mode) {
        ((ActionMode.Callback)this.host).onDestroyActionMode(this.getActionModeWrapper(mode));
    }

    @Override
    public final boolean onPrepareActionMode2(ActionModeCompat mode, MenuBuilder menu) {
        return ((ActionMode.Callback)this.host).onPrepareActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    @Override
    public final boolean onActionItemClicked2(ActionModeCompat mode, MenuItem item) {
        // Menu items are wrapped anew on every click, unlike modes and menus, which are cached.
        return ((ActionMode.Callback)this.host).onActionItemClicked(this.getActionModeWrapper(mode), new MenuItemWrapper((Context)this.context, (MenuItemImpl)item));
    }

    /**
     * Recomputes and applies the tint of the image view's current drawable. When the check below
     * passes, the view's own tint list and mode are read first, and if either is set they win and
     * the method returns. Otherwise the tint stored by the setters in callbacks is applied, and
     * failing that the TintInfo in context. A view with no drawable is left alone.
     */
    public final void applyImageTint() {
        ImageView v = (ImageView)this.host;
        Drawable drawable = v.getDrawable();
        if (drawable != null) {
            DrawableHelper.prepare(drawable);
        }

        if (drawable != null) {
            int sdk = Build.VERSION.SDK_INT;
            // Example: SDK 23 with context null gives false, SDK 21 gives true whatever context
            // holds, and SDK 19 gives false.
            boolean useInternalTint = sdk > 21 ? this.context != null : sdk == 21;
            if (useInternalTint) {
                TintInfo tintInfo = null;

                // cache is reused as a scratch TintInfo and cleared on each call, so a tint read
                // on an earlier call cannot carry into this one.
                if (this.cache == null)
                    this.cache = new TintInfo();
                tintInfo = (TintInfo)this.cache;
                tintInfo.tintList = null;
                tintInfo.hasTintList = false;
                tintInfo.tintMode = null;
                tintInfo.hasTintMode = false;
                ColorStateList tintList;
                ImageView v2;
                if (Build.VERSION.SDK_INT >= 21) {
                    v2 = (ImageView)this.host;
                    tintList = v2.getImageTintList();
                } else {
                    tintList = null;
                    if (v instanceof TintableImageView) {
                        v2 = (ImageView)this.host;
                        tintList = ((TintableImageView)v2).getSupportImageTintList();
                    }
                }
                if (tintList != null){
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;
                }
                PorterDuff.Mode tintMode = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    v2 = (ImageView)this.host;
                    tintMode = v2.getImageTintMode();
                } else if (v instanceof TintableImageView) {
                    v2 = (ImageView)this.host;
                    tintMode = ((TintableImageView)v2).getSupportImageTintMode();
                }
                if (tintMode != null){
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = tintMode;
                }
                // Only a tint the view itself reports short-circuits the fallbacks below.
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableTintUtils.applyTint(drawable, tintInfo, v.getDrawableState());
                    return;
                }
            }

            // callbacks is non-null in the image role only after one of the tint setters ran on
            // this instance, so a tint set through setSupportImageTintList2 or
            // setSupportImageTintMode2 takes precedence over context.
            if (this.callbacks != null){
                DrawableTintUtils.applyTint(drawable, (TintInfo)this.callbacks, v.getDrawableState());
            }
            else if(this.context != null) {
                DrawableTintUtils.applyTint(drawable, (TintInfo)this.context, v.getDrawableState());
            }
        }
    }

    /**
     * Clears the app's cache directory when the page reports a version different from the one
     * stored in the private preferences, then records the new version. Example: stored "3" and
     * request "3" returns at once, while request "4" deletes the cache and stores "4". A missing
     * "version" key logs and returns without touching anything.
     */
    public final void checkVersion(JSONObject json) {
        String version;
        try {
            version = json.getString("version");
            Context context = (Context) this.context;

            String oldVer = context.getSharedPreferences("gita", Context.MODE_PRIVATE).getString("version", null);
            // On first run nothing is stored yet, so a placeholder is written. The comparison
            // below still sees null, so the cache is cleared and the later write replaces the
            // placeholder.
            if (oldVer == null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("gita", Context.MODE_PRIVATE).edit();
                editor.putString("version", "null");
                editor.apply();
            }
            if (version.equals(oldVer))
                return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // deleteRecursive's result is ignored and failures are only logged, so the new version
            // is stored even when some cache files remain.
            deleteRecursive(((Context) this.context).getCacheDir());
            SharedPreferences.Editor editor = ((Context)this.context).getSharedPreferences("gita", Context.MODE_PRIVATE).edit();
            editor.putString("version",version);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a download of the link into the public downloads directory under the given name, then
     * registers a receiver for the completion broadcast. The name is resolved against that
     * directory, and the method returns without queuing anything when the result lands outside it,
     * such as for a name with parent-directory segments. A file already present under the name is
     * deleted first.
     */
    public final void downloadApk(String link, String appTname) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        String fileName = dir + appTname;
        File myDownloadedFile = new File(fileName);
        if (!isWithinDirectory(new File(dir), myDownloadedFile)) {
            return;
        }
        Uri myDownloadedFileUri = Uri.parse("file://" + fileName);
        if (myDownloadedFile.exists()) {
            myDownloadedFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
        request.setDescription("new version");
        request.setTitle(appTname);
        request.setMimeType("application/vnd.android.package-archive");
        // The destination takes only the last segment of the file URI, so the stored name is the
        // final path segment of appTname.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, myDownloadedFileUri.getLastPathSegment());
        // Mobile and Wi-Fi networks are both allowed, and the notification stays visible after
        // completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) ((AppActivity) this.host)
                .getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // The receiver gets the expected path and URI and is also kept in cache.
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(fileName, myDownloadedFileUri);
        this.cache = receiver;
        ((AppActivity) this.host).registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Compares canonical paths so that "..", "." and symbolic links are resolved before the prefix
     * test. The trailing separator stops a sibling such as Downloads2 from matching Downloads. Any
     * I/O failure counts as outside.
     */
    private static boolean isWithinDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens this app's details page in a fixed store app, found by package name. When that app is
     * not installed, the same page is opened as a web address by whatever activity handles it, and
     * an ActivityNotFoundException from that fallback is not caught.
     */
    public final void openBazaarPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("bazaar://details?id=" + ((AppActivity) this.host).getPackageName()));
        intent.setPackage("com.farsitel.bazaar");
        try {
            ((AppActivity) this.host).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intentNew = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://cafebazaar.ir/app/" + ((AppActivity) this.host).getPackageName() + "/?l=fa"));
            ((AppActivity) this.host).startActivity(intentNew);
        }
    }

    /**
     * Returns the cached wrapper for this exact mode, compared by identity, or creates one and
     * appends it. The search is linear and entries are never removed here, so the list grows with
     * every distinct mode.
     */
    public final ActionModeWrapper getActionModeWrapper(ActionModeCompat mode) {
        int count = ((ArrayList)this.callbacks).size();

        ActionModeWrapper wrapper;
        int i;
        for(i = 0; i < count; ++i) {
            ActionModeWrapper candidate = (ActionModeWrapper)((ArrayList)this.callbacks).get(i);
            if (candidate != null && candidate.wrappedMode == mode) {
                wrapper = candidate;
                return wrapper;
            }
        }

        wrapper = new ActionModeWrapper((Context)this.context, mode);
        ((ArrayList)this.callbacks).add(wrapper);
        return wrapper;
    }

    /**
     * Same caching for menus, keyed by the MenuBuilder in the map held in cache. The first call
     * for a builder creates the wrapper and later calls reuse it.
     */
    public final Menu getMenuWrapper(MenuBuilder menuBuilder) {
        Menu menu = (Menu)((MapCompat)this.cache).getOrDefault(menuBuilder, null);
        if (menu == null) {
            menu = new MenuWrapper((Context)this.context, menuBuilder);
            ((MapCompat)this.cache).put(menuBuilder, menu);
        }

        return menu;
    }

    /**
     * Replies through the JsBridge with whether the named package is installed and enabled. The
     * result is false when the "package" key is missing, when the package manager throws because
     * the package is not installed, or when the application is disabled. A reply is always sent,
     * carrying rc so the page can match it to its request.
     */
    public final void isPackageInstalled(JSONObject json, String rc) {
        String packageName = null;
        try {
            packageName = json.getString("package");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean enabled = false;
        if (packageName != null) {
            try {
                ApplicationInfo info = ((AppActivity)this.host).getPackageManager().getApplicationInfo(packageName, 0);
                enabled = info.enabled;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONObject result = new JSONObject();

        try {
            result.put("result", enabled);
            result.put("rc", rc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((JsBridge)this.callbacks).sendMessage("Callback", result.toString());
    }

    /**
     * Reads the image view's style attributes. It loads the srcCompat drawable only when the view
     * has none yet, then applies tint and tint mode if they are declared. The typed array is
     * recycled in the finally block on every path, including an exception.
     */
    public final void initImageView(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray attributes = TintTypedArray.obtain(((ImageView)this.host).getContext(), attrs, Styleable.AppCompatImageView, defStyleAttr, 0);

        // Records the attributes on the view before any are read, passing the typed array's
        // wrapped platform array.
        ViewUtils.recordAttributes((ImageView)this.host, ((ImageView)this.host).getContext(), Styleable.AppCompatImageView, attrs, attributes.wrapped, defStyleAttr);

        try {
            Drawable drawable = ((ImageView)this.host).getDrawable();
            if (drawable == null) {
                // -1 means the attribute is absent, so nothing is loaded.
                int resId = attributes.getResourceId(Styleable.AppCompatImageView_srcCompat, -1);
                if (resId != -1) {
                    drawable = ResourceDrawables.getDrawable(((ImageView)this.host).getContext(), resId);
                    if (drawable != null)
                        ((ImageView)this.host).setImageDrawable(drawable);
                }
            }

            if (drawable != null) {
                DrawableHelper.prepare(drawable);
            }

            ImageView imageView;

            if (attributes.hasValue(Styleable.AppCompatImageView_tint)) {
                imageView = (ImageView)this.host;
                ColorStateList tintList = attributes.getColorStateList(Styleable.AppCompatImageView_tint);

                // From SDK 21 the platform tint is used; earlier, only views implementing
                // TintableImageView get the support tint and other views keep none.
                if (Build.VERSION.SDK_INT >= 21) {
                    imageView.setImageTintList(tintList);
                    // On exactly SDK 21 the drawable is re-set with the view's current state so
                    // the new tint is drawn. This runs only when both a drawable and a tint list
                    // exist.
                    if (Build.VERSION.SDK_INT == 21) {
                        drawable = imageView.getDrawable();
                        boolean needsRefresh = drawable != null && imageView.getImageTintList() != null;
                        if (needsRefresh) {
                            if (drawable.isStateful())
                                drawable.setState(imageView.getDrawableState());
                            imageView.setImageDrawable(drawable);
                        }
                    }
                } else if (imageView instanceof TintableImageView){
                    ((TintableImageView)imageView).setSupportImageTintList(tintList);
                }
            }

            if (attributes.hasValue(Styleable.AppCompatImageView_tintMode)) {
                imageView = (ImageView)this.host;
                PorterDuff.Mode tintMode = DrawableHelper.getTintMode(attributes.getInt(Styleable.AppCompatImageView_tintMode, -1), null);
                if (Build.VERSION.SDK_INT >= 21) {
                    imageView.setImageTintMode(tintMode);
                    if (Build.VERSION.SDK_INT == 21) {
                        drawable = imageView.getDrawable();
                        // The refresh condition checks the tint list, not the mode, so a mode set
                        // without any list skips the refresh.
                        boolean needsRefresh = drawable != null && imageView.getImageTintList() != null;
                        if (needsRefresh) {
                            if (drawable.isStateful())
                                drawable.setState(imageView.getDrawableState());
                            imageView.setImageDrawable(drawable);
                        }
                    }
                } else if(imageView instanceof TintableImageView) {
                    ((TintableImageView)imageView).setSupportImageTintMode(tintMode);
                }
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Runs one request from the page: "rc" names the command and "json" carries its arguments. The
     * name is first mapped to an action index, and the index then selects the handler, so a new
     * command needs an entry in both switches. Both keys are required even for commands that take
     * no arguments; if either is missing or "json" is not an object, the method logs and returns
     * without replying. Unknown names map to -1 and do nothing.
     */
    public final void dispatchAction(JSONObject request) {
        JSONObject json;
        String rc;
        int action;
        try {
            json = request.getJSONObject("json");
            rc = request.getString("rc");

            // Maps the command name sent by the page to an action index.
            switch (rc) {
                case "shutdown":
                    action = 0;
                    break;
                case "setRateInBazar":
                    action = 22;
                    break;
                case "isPackageInstalled":
                    action = 2;
                    break;
                case "routing":
                    action = 10;
                    break;
                case "shareText":
                    action = 5;
                    break;
                case "copyToClipboard":
                    action = 21;
                    break;
                case "getKeyboardHeight":
                    action = 20;
                    break;
                case "googleInitRate":
                    action = 19;
                    break;
                case "googleRate":
                    action = 18;
                    break;
                case "disableOrientation":
                    action = 13;
                    break;
                case "hideKeyboard":
                    action = 9;
                    break;
                case "clearCache":
                    action = 17;
                    break;
                case "showStatusBar":
                    action = 16;
                    break;
                case "enableOrientation":
                    action = 12;
                    break;
                case "downloadInCafeBazar":
                    action = 11;
                    break;
                case "copy":
                    action = 4;
                    break;
                case "portraitOrientation":
                    action = 14;
                    break;
                case "sendEmail":
                    action = 1;
                    break;
                case "shareLink":
                    action = 6;
                    break;
                case "getVersion":
                    action = 3;
                    break;
                case "hideStatusBar":
                    action = 15;
                    break;
                case "download":
                    action = 8;
                    break;
                case "toast":
                    action = 7;
                    break;
                default:
                    action = -1;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        switch(action) {
            // Finishes the host activity.
            case 0:
                ((AppActivity)this.host).finish();
                break;
            case 1:
                this.sendEmail(json);
                break;
            case 2:
                this.isPackageInstalled(json, rc);
                break;
            // Replies with a fixed -1 as the version.
            case 3:
                try {
                    JSONObject result = new JSONObject();
                    result.put("result", -1);
                    result.put("rc", rc);
                    ((JsBridge)this.callbacks).sendMessage("Callback", result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Copies with a fixed clip label; copyToClipboard below takes the label from the
            // request instead.
            case 4:
                try {
                    String text = json.getString("text");
                    ((ClipboardManager)((AppActivity)this.host).getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("lable", text));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                this.shareText(json);
                break;
            case 6:
                this.openLink(json, rc);
                break;
            case 7:
                try {
                    String text = json.getString("text");
                    Toast.makeText((AppActivity)this.host, text, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // A missing "link" skips the download. A SecurityException from the download setup is
            // swallowed, and no reply is sent either way.
            case 8: {
                String link = null;
                String name = null;
                try {
                    link = json.getString("link");
                    name = json.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (link != null) {
                    try {
                        this.downloadApk(link, name);
                    } catch (SecurityException ignored) {
                    }
                }
                break;
            }
            // When nothing has focus, a fresh View stands in so there is a window token to pass to
            // the input method manager.
            case 9: {
                InputMethodManager imm = (InputMethodManager)((AppActivity)this.host).getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = ((AppActivity)this.host).getCurrentFocus();
                if (focused == null)
                    focused = new View((AppActivity) this.host);
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                break;
            }
            case 10:
                this.showLocation(json);
                break;
            case 11:
                this.openBazaarPage();
                break;
            // The three orientation commands map to full-sensor, locked and portrait requests
            // respectively.
            case 12:
                ((AppActivity)this.host).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                break;
            case 13:
                ((AppActivity)this.host).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                break;
            case 14:
                ((AppActivity)this.host).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // Status bar changes are posted to the UI thread, with 0 for hideStatusBar and 1 for
            // showStatusBar.
            case 15:
                ((AppActivity)this.host).runOnUiThread(new SystemUiRunnable(this, 0));
                break;
            case 16:
                ((AppActivity)this.host).runOnUiThread(new SystemUiRunnable(this, 1));
                break;
            case 17:
                this.checkVersion(json);
                break;
            // Creates a new popup per request. When it is not showing, its work is posted to the
            // decor view so it runs after layout. The popup keeps this bridge and rc in its
            // callback state.
            case 20: {
                KeyboardPopup popup = new KeyboardPopup((AppActivity)this.host);
                if (!popup.isShowing()) {
                    final View contentView = popup.activity.getWindow().getDecorView();
                    contentView.post(new ThreadPriorityRunnable(13, popup, contentView));
                }
                popup.callbackState = new ValueHolder(18, this, rc);
                break;
            }
            // Any failure here, including a missing key, is only logged.
            case 21:
                try {
                    String label = json.getString("label");
                    String text = json.getString("text");
                    ClipboardManager clipboard = (ClipboardManager)((AppActivity)this.host).getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                this.rateApp();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a send intent addressed to the "email" value and restricted to one fixed mail app
     * package. A missing key logs and sends nothing, and no reply goes to the page.
     */
    public final void sendEmail(JSONObject json) {
        try {
            String email = json.getString("email");
            String[] to = {email};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.setType("text/html");
            emailIntent.setPackage("com.google.android.gm");
            ((AppActivity)this.host).startActivity(emailIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the image from a resource and reapplies tint, while 0 clears the image. The drawable is
     * prepared before it is set, and applyImageTint runs after so the new drawable gets the
     * current tint.
     */
    public final void setImageResourceId(int resId) {
        ImageView v = (ImageView)this.host;

        Drawable drawable;
        if (resId != 0) {
            drawable = ResourceDrawables.getDrawable(v.getContext(), resId);
            if (drawable != null)
                DrawableHelper.prepare(drawable);
        } else
            drawable = null;

        v.setImageDrawable(drawable);
        this.applyImageTint();
    }

    /**
     * Opens this app's page in the fixed store app with an edit action. Any failure, including the
     * store app being absent, is silently ignored, with no web fallback as openBazaarPage has.
     */
    public final void rateApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(Uri.parse("bazaar://details?id=" + ((AppActivity) this.host).getPackageName()));
            intent.setPackage("com.farsitel.bazaar");
            ((AppActivity) this.host).startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens a geo URI that queries the given coordinates; for example, latitude 35.7 and longitude
     * 51.4 give geo:0,0?q=35.7,51.4. Both keys must hold numbers or numeric strings, otherwise it
     * logs and opens nothing.
     */
    public final void showLocation(JSONObject json) {
        try {
            String lat = String.valueOf(json.getDouble("latitude"));
            String lng = String.valueOf(json.getDouble("longitude"));

            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + lat + "," + lng);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            ((AppActivity)this.host).startActivity(mapIntent);
        }

        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a support tint list on this image helper, creating the TintInfo in callbacks on first
     * use, and reapplies tint. The mode setter below does the same for the mode, and both share
     * one TintInfo.
     */
    public final void setSupportImageTintList2(ColorStateList tintList) {
        if (this.callbacks == null) {
            this.callbacks = new TintInfo();
        }

        TintInfo tintInfo = (TintInfo)this.callbacks;
        tintInfo.tintList = tintList;
        tintInfo.hasTintList = true;
        this.applyImageTint();
    }

    public final void setSupportImageTintMode2(PorterDuff.Mode tintMode) {
        if (this.callbacks == null) {
            this.callbacks = new TintInfo();
        }

        TintInfo tintInfo = (TintInfo)this.callbacks;
        tintInfo.tintMode = tintMode;
        tintInfo.hasTintMode = true;
        this.applyImageTint();
    }

    public final void openLink(JSONObject json, String rc) {
        JSONObject result = new JSONObject();

        try {
            try {
                String link = json.getString("link");
                String s = null;
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    s = link;
                } else {
                    s = "http://" + link;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                ((AppActivity)this.host).startActivity(intent);
                result.put("result", true);
                result.put("description", "ok");
                result.put("rc", rc);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                try {
                    result.put("result", false);
                    result.put("description", "wrong url");
                    result.put("rc", rc);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((JsBridge) this.callbacks).sendMessage("Callback", result.toString());
    }

    /**
     * Shares text through a chooser: "title" becomes the subject, "desc" the body and "header" the
     * chooser title. All three keys are required, and a missing one logs and shares nothing.
     */
    public final void shareText(JSONObject json) {
        try {
            String tittle = json.getString("title");
            String value = json.getString("desc");
            String desc = json.getString("header");
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,tittle);
            sendIntent.putExtra(Intent.EXTRA_TEXT, value);
            Intent shareIntent = Intent.createChooser(sendIntent, desc);
            ((AppActivity)this.host).startActivity(shareIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //constructors
    public WebBridge(ImageView host) {
        // Image role: only host is set, so callbacks and cache start null and are filled lazily by
        // the tint setters and applyImageTint. context stays null, which keeps applyImageTint from
        // reading the view's own tint above SDK 21.
        this.host = host;
    }

    /**
     * Action-mode role: context feeds the wrappers, and the list and map cache them per mode and
     * per menu.
     */
    public WebBridge(Context cntx, ActionMode.Callback callback) {
        this.context = cntx;
        this.host = callback;
        this.callbacks = new ArrayList<>();
        this.cache = new MapCompat();
    }

    /**
     * Page role: host is the activity that runs commands and callbacks is the bridge that replies
     * reach. cache stays null until downloadApk stores its receiver.
     */
    public WebBridge(Context cntx, AppActivity hostActivity, JsBridge callbacks) {
        this.host = hostActivity;
        this.callbacks = callbacks;
        this.context = cntx;
    }
}
