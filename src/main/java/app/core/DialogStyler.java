/*
 * Runs as a show listener, so styling happens only once the dialog's list and buttons exist. All
 * sizes are written in dp and converted to pixels by multiplying with the density of the dialog's
 * context.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;
import android.widget.ListView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Styles an AlertDialog when it is shown:
 *  - list items get a rounded accent selector, spacing instead of dividers and side padding
 *  - buttons get focus-dependent text colors, compact padding and a rounded background
 *    that is only filled while focused
 */

public final class DialogStyler implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public DialogStyler(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface di) {
        final AlertDialog dlg = dialog;
        Intrinsics.checkNotNull(dlg);
        float density = dlg.getContext().getResources().getDisplayMetrics().density;

        // A failure while styling the list is caught and wrapped by createFailure, whose result is
        // dropped, so the buttons are still styled.
        try {
            ListView lv = dlg.getListView();
            if (lv != null) {
                GradientDrawable selector = new GradientDrawable();
                selector.setCornerRadius(10.0f * density);
                selector.setColor(AccentPalette.defaultAccent());
                // At density 2.0 the selector gets a 20 px corner radius and a 4 px stroke.
                selector.setStroke((int) (2.0f * density), AccentPalette.primaryColor);

                lv.setSelector(selector);
                // Clearing the divider drawable but keeping a divider height leaves a blank 4 dp
                // gap between items.
                lv.setDivider(null);
                lv.setDividerHeight((int) (4.0f * density));

                int listPadding = (int) (12.0f * density);
                lv.setPadding(listPadding, lv.getPaddingTop(), listPadding, lv.getPaddingBottom());
                lv.setClipToPadding(false);
            }
        } catch (Throwable e) {
            CoroutineUtils.createFailure(e);
        }

        // -1, -3 and -2 are the DialogInterface positive, neutral and negative button constants.
        // getButton gives null for a button the dialog lacks, and that button is skipped.
        int dialogW = -1;
        int dialogH = -3;
        int dialogAuto = -2;
        int[] buttonTypes = new int[]{dialogW, dialogH, dialogAuto};

        for (int t : buttonTypes) {
            Button btn = dlg.getButton(t);
            if (btn != null) {
                btn.setAllCaps(false);

                // A state list uses the first entry that matches, so the empty set must come last
                // or it would hide the focused entry.
                int[][] states = new int[][]{
                        {16842908},   // focused state
                        new int[0],   // any other state
                };
                // Focused text uses -1, which as an ARGB int is opaque white, over the filled
                // accent pill. Unfocused text uses the accent color over a transparent pill.
                ColorStateList textColors = new ColorStateList(
                        states,
                        new int[]{-1, AccentPalette.primaryColor}
                );

                btn.setTextColor(textColors);
                btn.setTextSize(15.0F);
                // Both the TextView and the View minimums are cleared so that padding alone sets
                // the button size.
                btn.setMinWidth(0);
                btn.setMinimumWidth(0);
                btn.setMinHeight(0);
                btn.setMinimumHeight(0);

                int px = (int) (20.0f * density);
                int py = (int) (10.0f * density);
                btn.setPadding(px, py, px, py);

                StateListDrawable bg = new StateListDrawable();

                int[] focusedState = new int[]{16842908};
                GradientDrawable bgFocused = new GradientDrawable();
                bgFocused.setCornerRadius(40.0f * density);
                bgFocused.setColor(AccentPalette.primaryColor);
                bg.addState(focusedState, bgFocused);

                int[] defaultState = new int[0];
                GradientDrawable bgDefault = new GradientDrawable();
                bgDefault.setCornerRadius(40.0f * density);
                bgDefault.setColor(0);
                bg.addState(defaultState, bgDefault);

                btn.setBackground(bg);
            }
        }
    }
}
