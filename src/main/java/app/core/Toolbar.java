package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * A toolbar that can show one expanded action view in place of its other children.
 */
public class Toolbar extends FrameLayout {
    public View mCollapseButtonView;
    public View mExpandedActionView;
    public View mMenuView;
    public int mButtonGravity;
    public final ArrayList mHiddenViews = new ArrayList();
    public boolean backCallbackActive;

    public Toolbar(Context context) {
        super(context);
    }

    public void ensureCollapseButtonView() {
        if (this.mCollapseButtonView == null) {
            ImageButton button = new ImageButton(getContext());
            ToolbarLayoutParams lp = generateDefaultLayoutParams();
            lp.gravity = mButtonGravity;
            lp.viewType = 2;
            button.setLayoutParams(lp);
            this.mCollapseButtonView = button;
        }
    }

    /**
     * Back collapses the expanded action view, so back handling is wanted exactly while one is
     * shown and attached.
     */
    public void updateBackInvokedCallbackState() {
        this.backCallbackActive = this.mExpandedActionView != null && isAttachedToWindow();
    }

    @Override
    public ToolbarLayoutParams generateDefaultLayoutParams() {
        return new ToolbarLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
