/*
 * Keeps the views of one grid poster together: the root row, the PosterFrame named controller, the
 * image, the title and two dividers. PosterFocusAction reads titleView from it to switch the
 * title's selected state with focus.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one poster of the VOD grid (VodPosterAdapter mode 1).
 */
public final class PosterViewHolder extends ViewHolderBase {
    public final LinearLayout root;
    public final PosterFrame controller;
    public final ImageView icon;
    public final TextView titleView;
    public final View topDivider;
    public final View bottomDivider;

    public PosterViewHolder(LinearLayout root, PosterFrame controller, ImageView icon, TextView titleView, View topDivider, View bottomDivider) {
        // The root row goes to ViewHolderBase as well as into its own field.
        super(root);
        this.root = root;
        this.controller = controller;
        this.icon = icon;
        this.titleView = titleView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
}
