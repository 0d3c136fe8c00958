package app.core;

/**
 * Colors of the styled dialog controls: unfocusedColor is a button's resting background, the dark
 * shade of the selected accent palette.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static int unfocusedColor() {
        return AccentPalette.buildColor(0.55f, 0.16f);
    }
}
