/*
 * LinearLayout.LayoutParams subclass that adds nothing: each of its four constructors forwards its
 * arguments to the matching superclass constructor.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearParams extends LinearLayout.LayoutParams {
    /**
     * Takes width then height, each either a pixel size or a LayoutParams constant.
     */
    public LinearParams(int i, int i2) {
        super(i, i2);
    }

    public LinearParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LinearParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public LinearParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
