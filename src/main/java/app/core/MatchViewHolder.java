/*
 * Row holder for a match entry that keeps direct references to its root layout, a PosterFrame, an
 * icon, a title text view and two divider views, so binding code can reach them without lookups.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MatchViewHolder extends ViewHolderBase {
    public final LinearLayout root;
    public final PosterFrame controller;
    public final ImageView icon;
    public final TextView titleView;
    public final View topDivider;
    public final View bottomDivider;

    public MatchViewHolder(LinearLayout linearLayout, PosterFrame matchController, ImageView imageView, TextView textView, View view, View view2) {
        // The root layout is also passed to the base class constructor.
        super(linearLayout);
        this.root = linearLayout;
        this.controller = matchController;
        this.icon = imageView;
        this.titleView = textView;
        this.topDivider = view;
        this.bottomDivider = view2;
    }
}
