/*
 * Forwards a NestedScrollView's scroll-limit and scroll-progress events to the platform
 * ScrollFeedbackProvider created for that view. onBoundsChanged maps to onScrollLimit and
 * onLayoutChanged to onScrollProgress, and both pass their arguments through in order.
 */
package app.core;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements LayoutListener {

    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackAdapter(NestedScrollView view) {
        this.provider = ScrollFeedbackProvider.createProvider(view);
    }

    @Override // app.core.LayoutListener
    public final void onBoundsChanged(int i, int i2, int i3, boolean z) {
        this.provider.onScrollLimit(i, i2, i3, z);
    }

    @Override // app.core.LayoutListener
    public final void onLayoutChanged(int i, int i2, int i3, int i4) {
        this.provider.onScrollProgress(i, i2, i3, i4);
    }
}
