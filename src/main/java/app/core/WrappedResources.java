package app.core;

import android.content.res.Resources;

/**
 * Resources that wrap a context's own resources.
 */
public class WrappedResources extends Resources {
    public final Resources base;

    public WrappedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }
}
