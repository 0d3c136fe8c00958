package app.core;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Focus look of a profile tile: the tile grows to 1.1, the name turns white and the circle gets a
 * white ring; unfocused it returns to size 1 and the grey name. A negative color is the add tile,
 * whose circle keeps its neutral fill.
 */
public final class FocusStyler implements View.OnFocusChangeListener {
    public final View tile;
    public final TextView name;
    public final int color;
    public final TextView circle;
    public final float density;

    public FocusStyler(View tile, TextView name, int color, TextView circle, float density) {
        this.tile = tile;
        this.name = name;
        this.color = color;
        this.circle = circle;
        this.density = density;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        tile.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        name.setTextColor(hasFocus ? -1 : -5592389);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(color >= 0 ? FlowUtils.profileColor(color) : 587202559);
        if (hasFocus) {
            ring.setStroke((int) (3 * density), -1);
        }
        circle.setBackground(ring);
    }
}
