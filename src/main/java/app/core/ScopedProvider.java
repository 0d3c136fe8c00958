package app.core;

import androidx.fragment.app.Fragment;

/**
 * A view model of an owner that another provider yields (kind 8: the activity's IptvViewModel,
 * shared with the screens behind the panel).
 */
public final class ScopedProvider implements Initializer {
    public final Fragment fragment;
    public final Initializer owner;
    public final int kind;

    public ScopedProvider(Fragment fragment, Initializer owner, int kind) {
        this.fragment = fragment;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new ViewModelProducer(fragment, owner, 5).invoke();
    }
}
