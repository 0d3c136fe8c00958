package app.core;

import android.view.View;

/**
 * Tracks one press on a view: where it went down and whether it was cancelled.
 */
public class PressHelper {
    public final View view;
    public boolean cancelled;
    public float downX;
    public float downY;
    public boolean pressed;

    public PressHelper(View view) {
        this.view = view;
    }

    /**
     * Clears the cancelled flag before a new check.
     */
    public void prepare() {
        this.cancelled = false;
    }

    public boolean isPressedInside() {
        return this.pressed && this.downX >= 0 && this.downY >= 0 && this.downX < this.view.getWidth() && this.downY < this.view.getHeight();
    }
}
