package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Small view helpers shared by the screens built in code.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Clips the view to a rounded rectangle of its bounds; the radius is in dp. */
    public static void roundCorners(View view, final float radiusDp) {
        final float radius = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    // ── VOD browse ──────────────────────────────────────────────────────

    /** Focuses the first visible item of a list (the list itself while it has none). */
    public static void focusFirstItem(RecyclerView list) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        View child = null;
        if (manager != null) {
            for (int n = 0; n < manager.getChildCount() && child == null; n++) {
                View candidate = manager.getChildAt(n);
                if (candidate != null && candidate.isFocusable() && candidate.getVisibility() == View.VISIBLE) {
                    child = candidate;
                }
            }
        }
        if (child == null || !child.requestFocus()) {
            list.requestFocus();
        }
    }
}
