package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Where focus was on the Live TV dashboard before a rebuild: the row's tag ("row:<title>") and the
 * tile's position in that row, so the rebuilt dashboard can put focus back on the same tile.
 */
public final class DashboardData {
    public final Object rowTag;
    public final int position;

    public DashboardData(Object rowTag, int position) {
        this.rowTag = rowTag;
        this.position = position;
    }

    /** The focused row and tile of the dashboard, or null when focus is not on a tile. */
    public static DashboardData capture(LinearLayout content) {
        View focused = content.findFocus();
        if (focused == null) {
            return null;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            if (row.getTag() == null || !ViewUtils.isDescendant(row, focused)) {
                continue;
            }
            int position = 0;
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                    && ((ViewGroup) row).getChildAt(1) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) ((ViewGroup) row).getChildAt(1);
                View item = list.findContainingItemView(focused);
                if (item != null) {
                    position = Math.max(0, list.getChildAdapterPosition(item));
                }
            }
            return new DashboardData(row.getTag(), position);
        }
        return new DashboardData(null, 0);
    }

    /** Focuses the same tile in the rebuilt dashboard, or its first focusable view. */
    public static void restore(LinearLayout content, DashboardData data) {
        if (data.rowTag != null) {
            View row = content.findViewWithTag(data.rowTag);
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                View list = ((ViewGroup) row).getChildAt(1);
                if (list instanceof FocusAwareRecyclerView) {
                    RecyclerView.Adapter adapter = ((FocusAwareRecyclerView) list).getAdapter();
                    int last = adapter != null ? adapter.getItemCount() - 1 : 0;
                    ((FocusAwareRecyclerView) list).focusPosition(Math.max(0, Math.min(data.position, last)), 0);
                    return;
                }
            }
        }
        content.requestFocus();
    }

    /** The saved dashboard categories: names joined with U+001F, blanks dropped. */
    public static List<String> parseCategories(String saved) {
        ArrayList<String> names = new ArrayList<>();
        for (String name : saved.split("\u001f")) {
            if (!name.trim().isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }
}
