package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * One pending change to a fragment's view, ending in finalState (see Concat.apply).
 */
public class FragmentOperation {
    public final Owner fragment;
    public int finalState;

    public FragmentOperation(Fragment fragment, View view, int finalState) {
        this.fragment = new Owner(fragment, view);
        this.finalState = finalState;
    }

    /**
     * The fragment an operation acts on, with the view it had when the operation was made.
     */
    public static final class Owner {
        public final Fragment fragment;
        public final View view;

        public Owner(Fragment fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }
    }
}
