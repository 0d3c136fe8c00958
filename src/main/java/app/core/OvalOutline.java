/*
 * Android calls getOutline whenever it needs the view's outline. The oval is rebuilt from the
 * view's current width and height, starting at 0,0 because outline coordinates are relative to the
 * view.
 */
package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Clips the view to an oval filling its bounds.
 */
public final class OvalOutline extends ViewOutlineProvider {

    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
