package app.core;

import android.graphics.Insets;

/**
 * Builds WindowInsetsHolder values; per-type insets set through setInsets wait in pending until
 * applyPending hands them to the concrete builder.
 */
public abstract class InsetsBuilderBase {
    public final WindowInsetsHolder source;
    public InsetsValue[] pending;

    public InsetsBuilderBase() {
        this(new WindowInsetsHolder(null));
    }

    public InsetsBuilderBase(WindowInsetsHolder source) {
        this.source = source;
    }

    public abstract WindowInsetsHolder build();

    public abstract void setStableInsets(InsetsValue value);

    public abstract void setSystemInsets(InsetsValue value);

    /**
     * Index 0 holds system insets, index 1 stable insets.
     */
    public final void applyPending() {
        InsetsValue[] pending = this.pending;
        if (pending == null) {
            return;
        }
        if (pending.length > 0 && pending[0] != null) {
            setSystemInsets(pending[0]);
        }
        if (pending.length > 1 && pending[1] != null) {
            setStableInsets(pending[1]);
        }
        this.pending = null;
    }
}
