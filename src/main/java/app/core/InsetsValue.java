/*
 * Holds inset values that cannot change and converts them to android.graphics.Insets.
 */
package app.core;

import android.graphics.Insets;

/**
 * Four inset sizes: left, top, right and bottom.
 */
public final class InsetsValue {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsValue(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The fields go to Insets.of in its own left, top, right, bottom order.
     */
    public final Insets toPlatform() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }
}
