package app.core;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Styles a form built in code: radios and check boxes take the given tint (accent when checked or
 * focused), buttons the rounded accent background, text fields an accent underline while focused.
 */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void applyMaterialStyle(float density, ColorStateList tint, int accent, View root) {
        if (root instanceof CompoundButton) {
            ((CompoundButton) root).setButtonTintList(tint);
        } else if (root instanceof Button) {
            root.setBackground(IntCodes.buttonBackground(density));
            ((Button) root).setTextColor(-1);
        } else if (root instanceof EditText) {
            root.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_focused}, new int[0]},
                    new int[]{accent, 0xFF666680}));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyMaterialStyle(density, tint, accent, group.getChildAt(i));
            }
        }
    }
}
