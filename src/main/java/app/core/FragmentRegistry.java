package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The fragments of one activity, through its FragmentManager.
 */
public class FragmentRegistry {
    public final FragmentManager fragmentManager;

    public FragmentRegistry(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The saved instance state of each added fragment, under its tag (or its id when untagged).
     */
    public Bundle saveAllState() {
        Bundle bundle = new Bundle();
        for (Fragment fragment : this.fragmentManager.getFragments()) {
            if (!fragment.isAdded()) {
                continue;
            }
            String key = fragment.getTag() != null ? fragment.getTag() : Integer.toString(fragment.getId());
            bundle.putParcelable(key, this.fragmentManager.saveFragmentInstanceState(fragment));
        }
        return bundle;
    }
}
