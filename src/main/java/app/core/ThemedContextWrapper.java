/*
 * Abstract ContextWrapper created with a null base. checkResources reads a context's resources
 * and, when they are not WrappedResources, reads them again along with ResourceFlags.VALUE.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ThemedContextWrapper extends ContextWrapper {
    public static final Object NONE = null;

    public static void checkResources(Context context) {
        if (!(context.getResources() instanceof WrappedResources)) {
            context.getResources();
            int value = ResourceFlags.VALUE;
        }
    }

    protected ThemedContextWrapper() {
        super(null);
    }
}
