/*
 * Restyles one TextView when focus changes, choosing the effect from the mode fixed at
 * construction. Modes 0 to 3 switch the background between the accent colour and a fixed colour.
 * Modes 5 and 8 switch between a fixed colour and transparent, and modes 4, 6 and 7 animate the
 * horizontal scale. Any other mode, including the 9 set by the profile-picker constructor,
 * restyles the focused view and recolours the text.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import tv.dorrorio.app.LoginActivity;
import tv.dorrorio.app.ui.profile.ProfilePickerActivity;

public final class FocusHighlighter implements View.OnFocusChangeListener {
    /**
     * Picks the switch branch in onFocusChange; it cannot change after construction.
     */
    public final int mode;
    /**
     * The view that gets the colour or scale changes, which is not always the view whose focus
     * changed.
     */
    public final TextView target;

    public FocusHighlighter(
            TextView target,
            int mode
    ) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(
            View view,
            boolean z
    ) {
        // Each branch starts from one of these defaults and overwrites it for one focus state, so
        // a single setter call covers both gained and lost focus.
        int i = 0;
        int i2 = -15658704;
        int i3 = -4473891;
        int i4 = 1157627903;
        float f = 1.04f;
        float f2 = 1.0f;
        TextView textView = target;
        switch (mode) {
            // Modes 0 and 1 use the accent colour while focused and 0, which is fully transparent,
            // otherwise.
            case 0:
                if (z) {
                    i = AccentPalette.defaultAccent();
                }
                textView.setBackgroundColor(
                        i
                );
                return;

            case 1:
                if (z) {
                    i = AccentPalette.defaultAccent();
                }
                textView.setBackgroundColor(
                        i
                );
                return;

            // Modes 2 and 3 use the accent colour while focused and the fixed colour held in i2
            // otherwise.
            case 2:
                if (z) {
                    i2 = AccentPalette.defaultAccent();
                }
                textView.setBackgroundColor(
                        i2
                );
                return;

            case 3:
                if (z) {
                    i2 = AccentPalette.defaultAccent();
                }
                textView.setBackgroundColor(
                        i2
                );
                return;

            // Scales X to 1.06 when focus is gained and back to 1.0 when it is lost, then passes
            // that animator, the same factor and 160L to TextUtils2.animateScale.
            case 4:
                float f3;
                float f4;
                ViewPropertyAnimator animate = textView.animate();
                if (z) {
                    f3 = 1.06f;
                } else {
                    f3 = 1.0f;
                }
                ViewPropertyAnimator scaleX = animate.scaleX(
                        f3
                );
                if (z) {
                    f4 = 1.06f;
                } else {
                    f4 = f2;
                }
                TextUtils2.animateScale(
                        scaleX,
                        f4,
                        160L
                );
                return;

            // The background is the fixed colour in i4 while focused and 0 (transparent)
            // otherwise; mode 8 does exactly the same.
            case 5:
                int i5 = LoginActivity.DEFAULT_FLAG;
                if (!z) {
                    i4 = 0;
                }
                textView.setBackgroundColor(
                        i4
                );
                return;

            // The scale factor is 1.04 while focused and 1.0 otherwise, passed on with 150L; mode
            // 7 is identical.
            case 6:
                int i6 = LoginActivity.DEFAULT_FLAG;
                if (!z) {
                    f = f2;
                }
                ViewPropertyAnimator animate2 = textView.animate();
                TextUtils2.animateScale(
                        animate2.scaleX(
                                f
                        ),
                        f,
                        150L
                );
                return;

            case 7:
                int i7 = LoginActivity.DEFAULT_FLAG;
                if (!z) {
                    f = f2;
                }
                ViewPropertyAnimator animate3 = textView.animate();
                TextUtils2.animateScale(
                        animate3.scaleX(
                                f
                        ),
                        f,
                        150L
                );
                return;

            case 8:
                int i8 = LoginActivity.DEFAULT_FLAG;
                if (!z) {
                    i4 = 0;
                }
                textView.setBackgroundColor(
                        i4
                );
                return;

            // Here the background goes on the view whose focus changed, while the text colour goes
            // on target: -1 (opaque white) when focused and the fixed colour in i3 otherwise.
            default:
                int i9 = ProfilePickerActivity.DEFAULT_INDEX;
                view.setBackground(
                        ProfilePickerActivity.createSelectorBackground(
                                z
                        )
                );
                if (z) {
                    i3 = -1;
                }
                textView.setTextColor(
                        i3
                );
                return;
        }
    }

    /**
     * Mode 9 has no case label, so a listener built this way always takes the default branch.
     */
    public FocusHighlighter(
            ProfilePickerActivity profilePickerActivity,
            TextView textView
    ) {
        mode = 9;
        target = textView;
    }
}
