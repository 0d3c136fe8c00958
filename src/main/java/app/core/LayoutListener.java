/*
 * Callback interface with two four-argument notifications: one ends in a boolean, the other takes
 * four ints.
 */
package app.core;

public interface LayoutListener {
    void onBoundsChanged(
            int i,
            int i2,
            int i3,
            boolean z
    );

    void onLayoutChanged(
            int i,
            int i2,
            int i3,
            int i4
    );
}
