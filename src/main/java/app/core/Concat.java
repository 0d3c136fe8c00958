package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Applies a fragment operation's final state to its view: 0 removes it from its parent, 1 makes
 * it visible (adding it to the container if it has no parent), 2 hides it as GONE, 3 as
 * INVISIBLE.
 */
public final class Concat {
    private Concat() {
    }

    public static void apply(int state, View view, ViewGroup container) {
        switch (state) {
            case 0: {
                ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
                if (parent != null) {
                    parent.removeView(view);
                }
                break;
            }
            case 1:
                if (view.getParent() == null && container != null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
