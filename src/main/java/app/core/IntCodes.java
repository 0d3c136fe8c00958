package app.core;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Argument checks and the mapping of wire numbers to 1-based enum codes.
 */
public final class IntCodes {
    private IntCodes() {
    }

    public static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void require(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** The 1-based code of wire number n; an unknown (negative) number gives the first code. */
    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }

    /**
     * The background of the login screen's buttons: a rounded dark fill, the accent colour while
     * focused or pressed.
     */
    public static StateListDrawable buttonBackground(float density) {
        GradientDrawable focused = new GradientDrawable();
        focused.setCornerRadius(10 * density);
        focused.setColor(AccentPalette.defaultAccent());
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(10 * density);
        normal.setColor(0xFF22223A);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[]{android.R.attr.state_pressed}, focused);
        background.addState(new int[0], normal);
        return background;
    }
}
