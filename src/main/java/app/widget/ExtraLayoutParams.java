/*
 * Layout parameters built on BaseLayoutParams that add an enabled switch plus per-child priority,
 * slot and flag fields; the no-argument form passes WRAP_CONTENT to the base and starts disabled,
 * and the copy form carries enabled across.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtraLayoutParams extends BaseLayoutParams {
    public boolean enabled;

    public int priority;
    public int slot;
    public boolean flagged;
    public boolean pinned;
    public boolean hidden;


    public ExtraLayoutParams() {
        super(WRAP_CONTENT);
        this.enabled = false;
    }

    public ExtraLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtraLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtraLayoutParams(ExtraLayoutParams extraLayoutParams) {
        super((BaseLayoutParams) extraLayoutParams);
        this.enabled = extraLayoutParams.enabled;
    }
}
