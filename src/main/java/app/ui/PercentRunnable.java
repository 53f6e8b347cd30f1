/*
 * Turns a measured keyboard height into a JSON message and sends it to the script side under the
 * name "Callback", through the bridge held in the popup's callbackState. The state's first value
 * is echoed back as "rc". Its second value is the WebBridge whose host activity supplies the
 * screen size.
 */
package app.ui;

import android.graphics.Point;

import app.bridge.JsBridge;

import app.dispatch.AppActivity;

import app.webbridge.WebBridge;

import app.widget.ValueHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the keyboard state (open with its height, or closed) to the script callback.
 */
public final class PercentRunnable implements Runnable {

    public final KeyboardPopup popup;
    public final int height;

    public PercentRunnable(KeyboardPopup popup, int height) {
        this.popup = popup;
        this.height = height;
    }

    @Override
    public final void run() {

        // Read when the task runs, not when it is posted, so it reflects the popup's current
        // callback state.
        ValueHolder state = this.popup.callbackState;
        // Zero or negative heights, including a layout with no resize, are sent as closed with
        // height 0.
        if (this.height <= 0) {
            // keyboard closed
            JSONObject result = new JSONObject();
            try {
                result.put("status", "close");
                result.put("height", 0);
                result.put("rc", (String) state.first);
                ((JsBridge) ((WebBridge) state.second).callbacks).sendMessage("Callback", result.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            // keyboard open: height as a percentage of the real screen height
            float percent;
            WebBridge bridge = (WebBridge) state.second;

            Point size = new Point();
            ((AppActivity) bridge.host)
                .getWindowManager().getDefaultDisplay().getRealSize(size);
            // Multiplied as an int before dividing as a float: 800 px on a 2400 px real height
            // gives 33.333…; the real size includes the system bars.
            percent = (float) (this.height * 100) / (float) size.y;
            JSONObject result = new JSONObject();
            try {
                result.put("status", "open");
                Point screenSize = new Point();
                ((AppActivity) ((WebBridge) state.second).host)
                    .getWindowManager().getDefaultDisplay().getRealSize(screenSize);
                result.put("screenHeight", screenSize.y);
                result.put("height", this.height);
                result.put("percent", percent);
                result.put("rc", (String) state.first);
                ((JsBridge) ((WebBridge) state.second).callbacks).sendMessage("Callback", result.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }}
}
