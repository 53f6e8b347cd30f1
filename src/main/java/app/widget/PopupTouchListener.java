package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupController holder;

    public PopupTouchListener(PopupController popupController) {
        this.holder = popupController;
    }

    // A press inside the showing popup schedules the runnable; a release cancels it.
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        PopupController popupController = this.holder;
        // The bounds test is half-open, so x must be in 0..width-1 and y in 0..height-1 of the popup.
        if (action == MotionEvent.ACTION_DOWN) {
            PopupWindow popupWindow = popupController.popupWindow;
            if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < this.holder.popupWindow.getWidth() && y >= 0 && y < this.holder.popupWindow.getHeight()) {
                this.holder.handler.postDelayed(this.holder.hideRunnable, 250L);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            this.holder.handler.removeCallbacks(popupController.hideRunnable);
            // Both paths return false so the touch is never consumed and still reaches the view.
            return false;
        }
        return false;
    }
}
