package app.core;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Outline;
import android.view.ViewOutlineProvider;

/** Focus helpers for the Live TV lists. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** True when view is ancestor itself or lies inside it. */
    public static boolean isDescendant(View ancestor, View view) {
        while (view != null) {
            if (view == ancestor) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /** Scrolls list to position and focuses that row once it is laid out. */
    public static void scrollToPosition(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        list.scrollToPosition(position);
        list.post(() -> {
            RecyclerView.ViewHolder laidOut = list.findViewHolderForAdapterPosition(position);
            if (laidOut != null) {
                laidOut.itemView.requestFocus();
            } else {
                list.requestFocus();
            }
        });
    }

    /**
     * Puts focus back into list: on the row that had it last if it is still shown, else the first
     * visible row, else the list itself.
     */
    public static void restoreFocus(RecyclerView list) {
        if (list.getFocusedChild() != null) {
            return;
        }
        View first = list.getChildCount() > 0 ? list.getChildAt(0) : null;
        if (first != null && first.requestFocus()) {
            return;
        }
        list.requestFocus();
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
