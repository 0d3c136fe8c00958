package app.core;

import android.view.View;

/**
 * Click listeners by kind; 0 is the trending dialog's ✕, which closes it. Other kinds belong to
 * their screens' callers (drafts/ holds kind 10, the profile picker's "Manage profiles").
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((TrendingFragment) target).dismissAllowingStateLoss();
                return;
            default:
                throw new IllegalStateException("ClickHandler kind " + kind);
        }
    }
}
