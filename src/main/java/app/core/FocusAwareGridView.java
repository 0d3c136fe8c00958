package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The results grid of the search and trending screens. Focus coming in lands on the first row
 * that canTakeFocus accepts (search headers don't), and Up from the top row runs onUpFromTop
 * instead of leaving the grid at random.
 */
public class FocusAwareGridView extends RecyclerView {
    public static int stableMarker;

    public Function1 canTakeFocus;
    public Function0 onUpFromTop;

    public FocusAwareGridView(Context context) {
        super(context);
    }

    public final void setCanTakeFocus(Function1 canTakeFocus) {
        this.canTakeFocus = canTakeFocus;
    }

    public final void setOnUpFromTop(Function0 onUpFromTop) {
        this.onUpFromTop = onUpFromTop;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (canTakeFocus != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION && Boolean.TRUE.equals(canTakeFocus.invoke(position))
                        && child.requestFocus(direction, previouslyFocusedRect)) {
                    return true;
                }
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onUpFromTop != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            View focused = findFocus();
            // Nothing focusable above inside the grid, and the grid is scrolled to its top: the
            // key leaves through onUpFromTop.
            if (focused != null && focused != this
                    && FocusFinder.getInstance().findNextFocus(this, focused, View.FOCUS_UP) == null
                    && !canScrollVertically(-1)) {
                onUpFromTop.invoke();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
