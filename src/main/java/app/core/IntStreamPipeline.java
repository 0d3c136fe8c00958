package app.core;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

/** List helpers of the EPG guide: scroll a row into view and focus it, and null-safe equality. */
public final class IntStreamPipeline {
    private IntStreamPipeline() {
    }

    /**
     * Scrolls list to position and focuses that row; while the row is not laid out yet, tries
     * again after the next layout, at most attempts times, then focuses the list itself.
     */
    public static void scrollToPosition(RecyclerView list, int position, int attempts) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
            return;
        }
        list.scrollToPosition(position);
        if (attempts <= 0) {
            list.requestFocus();
            return;
        }
        list.post(() -> scrollToPosition(list, position, attempts - 1));
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
