package app.core;

import android.view.View;

/** A search button action for screens whose search runs while typing: does nothing. */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
