package app.core;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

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
}
