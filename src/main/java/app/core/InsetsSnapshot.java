package app.core;

import android.view.WindowInsets;

/**
 * Insets kept to seed a new builder.
 */
public class InsetsSnapshot extends WindowInsetsHolder {
    public InsetsSnapshot(WindowInsets insets) {
        super(insets);
    }
}
