package app.core;

/**
 * One accent palette of AccentPalette: its name (what the settings store) and its two colours.
 */
public final class AccentSwatch {
    public final String name;
    public final int primary;
    public final int secondary;

    public AccentSwatch(String name, int primary, int secondary) {
        this.name = name;
        this.primary = primary;
        this.secondary = secondary;
    }
}
