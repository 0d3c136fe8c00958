package app.core;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Wraps platform WindowInsets, with overrides that a builder may set.
 */
public class WindowInsetsHolder {
    public final WindowInsets insets;
    public final Impl impl = new Impl();

    public WindowInsetsHolder(WindowInsets insets) {
        this.insets = insets;
    }

    public final WindowInsets unwrap() {
        return this.insets;
    }

    /**
     * The view is the one the insets were dispatched to; it may be null.
     */
    public static WindowInsetsHolder wrap(WindowInsets insets, View view) {
        return new WindowInsetsHolder(insets);
    }

    /**
     * Per-type insets that replace the platform values when set.
     */
    public static final class Impl {
        public Insets[] overrides;

        public final void setOverrides(Insets[] overrides) {
            this.overrides = overrides;
        }
    }
}
