package app.core;

import android.view.View;

/**
 * Gives the offset a view slides to when it leaves or enters by one edge.
 */
public abstract class SlideEdgeCalculator {
    public abstract float slideOffset(View view);
}
