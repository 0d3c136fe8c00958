/*
 * Builds window insets by feeding values to a platform WindowInsets.Builder and wrapping its
 * result in a WindowInsetsHolder.
 */
package app.core;

import android.view.WindowInsets;

public class InsetsBuilder extends InsetsBuilderBase {
    public final WindowInsets.Builder platformBuilder;

    public InsetsBuilder() {
        platformBuilder = InsetsBuilderApi.newBuilder();
    }

    public InsetsBuilder(WindowInsetsHolder source) {
        super(source);
        WindowInsets insets = source.unwrap();
        // Starts from a copy of the source's platform insets when it has them, otherwise from an
        // empty builder.
        WindowInsets.Builder builder = insets == null ? InsetsBuilderApi.newBuilder() : InsetsBuilderApi.copyBuilder(insets);
        platformBuilder = builder;
    }

    @Override  // app.core.InsetsBuilderBase
    public WindowInsetsHolder build() {
        // Applies the base class's pending values first, so they reach the platform builder before
        // it builds.
        this.applyPending();
        WindowInsetsHolder result = WindowInsetsHolder.wrap(this.platformBuilder.build(), null);
        result.impl.setOverrides(null);
        return result;
    }

    @Override  // app.core.InsetsBuilderBase
    public void setStableInsets(InsetsValue value) {
        InsetsBuilderApi.setStableInsets(platformBuilder, value.toPlatform());
    }

    @Override  // app.core.InsetsBuilderBase
    public void setSystemInsets(InsetsValue value) {
        InsetsBuilderApi.setSystemInsets(platformBuilder, value.toPlatform());
    }
}
