package app.core;

import android.widget.FrameLayout;

/**
 * Layout parameters of a Toolbar child; viewType 2 marks the expanded action view.
 */
public class ToolbarLayoutParams extends FrameLayout.LayoutParams {
    public int viewType;

    public ToolbarLayoutParams(int width, int height) {
        super(width, height);
    }
}
