/*
 * Holds direct references to the views of one list row so an adapter can fill them in without
 * searching the row again.
 */
package app.core;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {

    public final LinearLayout root;

    public final FrameLayout container;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public ItemViewHolder2(LinearLayout linearLayout, FrameLayout frameLayout, ImageView imageView, TextView textView, TextView textView2) {
        // The root layout becomes this holder's itemView, the view RecyclerView attaches and
        // recycles.
        super(linearLayout);
        this.root = linearLayout;
        this.container = frameLayout;
        this.icon = imageView;
        this.title = textView;
        this.subtitle = textView2;
    }
}
