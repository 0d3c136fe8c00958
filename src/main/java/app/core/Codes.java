package app.core;

import android.graphics.drawable.GradientDrawable;

/** Drawables of the dialogs' chips. */
public final class Codes {
    private Codes() {
    }

    /** A rounded pill: the accent colour while focused, a faint white fill otherwise. */
    public static GradientDrawable pillBackground(float density, boolean focused) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(40 * density);
        if (focused) {
            drawable.setColor(AccentPalette.defaultAccent());
            drawable.setStroke((int) (2 * density), 0xFFFFFFFF);
        } else {
            drawable.setColor(0x22FFFFFF);
        }
        return drawable;
    }
}
