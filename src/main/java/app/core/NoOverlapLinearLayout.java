/*
 * A LinearLayout base that reports no overlapping rendering and counts a null drawable as its own.
 * Its other overrides only pass through to the parent and are final so subclasses cannot change
 * them.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class NoOverlapLinearLayout extends LinearLayout {
    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha to the view directly rather than through
        // an offscreen layer.
        return false;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public final boolean verifyDrawable(Drawable drawable) {
        // A null drawable passes even when the parent rejects it.
        return super.verifyDrawable(drawable) || drawable == null;
    }

    public NoOverlapLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
