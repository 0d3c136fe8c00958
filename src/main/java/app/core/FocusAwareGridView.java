package app.core;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The results grid of the search and trending screens. Only what SwitchFunction reads so far; the
 * focus handling belongs to the VOD screens that use it.
 */
public class FocusAwareGridView extends RecyclerView {
    public static int stableMarker;

    public FocusAwareGridView(Context context) {
        super(context);
    }
}
