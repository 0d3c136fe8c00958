package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Tint list and tint mode are set separately for compound drawables.
 */
public interface TintableCompoundDrawables {
    void setSupportCompoundDrawablesTintList(ColorStateList tint);

    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
