/*
 * Layout params with three constructors: one size for both sides, attributes from inflation, or a
 * copy of other params.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params whose int constructor gives the same width and height.
 */
public class BaseLayoutParams extends ViewGroup.LayoutParams {

    public BaseLayoutParams(int size) {
        // Width and height both take size, so MATCH_PARENT fills both ways.
        super(size, size);
    }

    public BaseLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
