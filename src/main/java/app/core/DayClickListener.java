/*
 * Click handler for one day chip. It moves the fragment's selected day to the chip's offset,
 * restyles the chips, then reloads the match list.
 */
package app.core;

import android.view.View;

/** A Sports day chip was clicked: chip 0 is yesterday (-1), 1 today (0), 2 tomorrow (1). */
public final class DayClickListener implements View.OnClickListener {
    public final MatchListFragment fragment;
    public final int index;
    public final int kind;

    public DayClickListener(MatchListFragment fragment, int index, int kind) {
        this.fragment = fragment;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MatchListFragment fragment = this.fragment;
        // Storing the offset first lets the restyle and the reload below both see the new day;
        // index 2 stores 1.
        fragment.selectedDayIndex = this.index - 1;
        fragment.updateDayChips();
        fragment.reloadMatches(false);
    }
}
