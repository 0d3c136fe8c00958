package app.core;

import android.view.View;
import android.widget.TextView;

/** Focus on a Sports day chip: the accent chip while focused, else the chip's selection style. */
public final class DayFocusListener implements View.OnFocusChangeListener {
    public final float density;
    public final MatchListFragment fragment;
    public final int index;

    public DayFocusListener(float density, MatchListFragment fragment, int index) {
        this.density = density;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackground(IntCodes.chipBackground(this.density, true));
            ((TextView) view).setTextColor(-1);
        }
        // updateDayChips leaves a focused chip's background alone and restyles the rest.
        this.fragment.updateDayChips();
    }
}
