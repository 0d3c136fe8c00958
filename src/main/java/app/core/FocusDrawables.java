package app.core;

import android.graphics.drawable.GradientDrawable;

/** Focus backgrounds of chips and cards: the accent colour while focused, a dark fill otherwise. */
public final class FocusDrawables {
    private FocusDrawables() {
    }

    /** A pill-shaped chip background (corner radius 40 dp). */
    public static GradientDrawable focusBackground(float density, boolean focused) {
        return IntCodes.chipBackground(density, focused);
    }

    /** A card background (corner radius 10 dp) with an accent outline while focused. */
    public static GradientDrawable densityBackground(float density, boolean focused) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(10 * density);
        background.setColor(0xFF1E1E32);
        if (focused) {
            background.setStroke((int) (2 * density), AccentPalette.defaultAccent());
        }
        return background;
    }
}
