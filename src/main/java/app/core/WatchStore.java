package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Base of the activities that host fragments: a FragmentActivity with the lifecycle its fragments
 * follow.
 */
public class WatchStore extends FragmentActivity {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public FragmentRegistry getFragmentRegistry() {
        return new FragmentRegistry(getSupportFragmentManager());
    }

    /**
     * Moves every fragment that is at least STARTED back to CREATED; true when one was moved.
     */
    public static boolean markState(FragmentRegistry registry) {
        boolean marked = false;
        for (Fragment fragment : registry.fragmentManager.getFragments()) {
            if (fragment == null) {
                continue;
            }
            Lifecycle lifecycle = fragment.getLifecycle();
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED) && lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).setCurrentState(Lifecycle.State.CREATED);
                marked = true;
            }
        }
        return marked;
    }
}
