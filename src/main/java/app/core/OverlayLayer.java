package app.core;

import android.graphics.Canvas;

/**
 * Drawable overlay layer with width, timestamp, visibility and z-order.
 */
public interface OverlayLayer {
    void draw(Canvas canvas);

    int getWidth();

    long getTimestamp();

    boolean isVisible();

    int getZIndex();
}
