package app.core;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Reads and clears, by reflection, the views an InputMethodManager keeps: b gives its lock (mH),
 * c the served view, a clears the next served view. Each gives null or false when the field is
 * missing.
 */
public final class OF {
    public final Field lockField = find("mH");
    public final Field servedViewField = find("mServedView");
    public final Field nextServedViewField = find("mNextServedView");

    private static Field find(String name) {
        try {
            Field field = InputMethodManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean a(InputMethodManager imm) {
        if (this.nextServedViewField == null) {
            return false;
        }
        try {
            this.nextServedViewField.set(imm, null);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public final Object b(InputMethodManager imm) {
        if (this.lockField == null) {
            return null;
        }
        try {
            return this.lockField.get(imm);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public final View c(InputMethodManager imm) {
        if (this.servedViewField == null) {
            return null;
        }
        try {
            return (View) this.servedViewField.get(imm);
        } catch (IllegalAccessException | ClassCastException e) {
            return null;
        }
    }
}
