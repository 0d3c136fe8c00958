/*
 * Wraps calls on the platform WindowInsets.Builder: making one that is empty or seeded from
 * existing insets, and setting stable or system-window insets.
 */
package app.core;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Platform WindowInsets.Builder calls.
 */
public final class InsetsBuilderApi {
    private InsetsBuilderApi() {
    }

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder copyBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    /**
     * These setters are deprecated on the platform builder, hence the suppressed warnings.
     */
    @SuppressWarnings("deprecation")
    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    @SuppressWarnings("deprecation")
    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
}
