package app.core;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Builds the lazy values of a ListBundle: kind 0 the keys (entries, values and tags in that
 * order), any other kind whether every pending item is also ready.
 */
public final class BundleInitializer implements Function0 {
    public final ListBundle bundle;
    public final int kind;

    public BundleInitializer(ListBundle bundle, int kind) {
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ListBundle bundle = this.bundle;
        switch (this.kind) {
            case 0:
                ArrayList keys = new ArrayList(bundle.entries);
                keys.addAll(bundle.values);
                keys.addAll(bundle.tags);
                return keys;
            default:
                return bundle.ready.containsAll(bundle.pending);
        }
    }
}
