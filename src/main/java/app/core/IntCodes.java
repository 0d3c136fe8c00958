package app.core;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import java.util.Iterator;
import java.util.Set;

/**
 * Argument checks and the mapping of wire numbers to 1-based enum codes.
 */
public final class IntCodes {
    private IntCodes() {
    }

    public static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void require(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /** The 1-based code of wire number n; an unknown (negative) number gives the first code. */
    public static int forNumber(int n) {
        return n < 0 ? 1 : n + 1;
    }

    /**
     * The background of the login screen's buttons: a rounded dark fill, the accent colour while
     * focused or pressed.
     */
    public static StateListDrawable buttonBackground(float density) {
        GradientDrawable focused = new GradientDrawable();
        focused.setCornerRadius(10 * density);
        focused.setColor(AccentPalette.defaultAccent());
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(10 * density);
        normal.setColor(0xFF22223A);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[]{android.R.attr.state_pressed}, focused);
        background.addState(new int[0], normal);
        return background;
    }

    /** Set.equals: same size and every element of the other set contained in this one. */
    public static boolean setEquals(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set other = (Set) obj;
        try {
            return set.size() == other.size() && set.containsAll(other);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    /** Set.hashCode: the sum of the element hashes, null counting as 0. */
    public static int setHashCode(Set set) {
        int hash = 0;
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Object element = it.next();
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    // ── Live TV and Sports backgrounds (livetv) ──

    /**
     * A rounded card or button background: the accent colour while focused, a dark fill
     * otherwise.
     */
    public static GradientDrawable buildBackground(float density, boolean focused) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        background.setColor(focused ? AccentPalette.defaultAccent() : 0xFF1E1E32);
        return background;
    }

    /** A pill-shaped chip background: the accent colour while focused, a dark fill otherwise. */
    public static GradientDrawable chipBackground(float density, boolean focused) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(40 * density);
        background.setColor(focused ? AccentPalette.defaultAccent() : 0xFF22223A);
        return background;
    }

    // ── VOD posters ─────────────────────────────────────────────────────

    /** Loads a poster into view through Coil; with no URL the view keeps its placeholder. */
    public static void loadImage(android.widget.ImageView view, String url, String name) {
        view.setContentDescription(name);
        if (url == null || url.isEmpty()) {
            return;
        }
        android.content.Context context = view.getContext();
        coil.Coil.imageLoader(context).enqueue(new coil.request.ImageRequest.Builder(context)
                .data(url).target(view).crossfade(true).build());
    }

    /** The background of a grid poster card: an accent frame while focused, nothing otherwise. */
    public static StateListDrawable createBackground(float density) {
        GradientDrawable focused = new GradientDrawable();
        focused.setCornerRadius(8 * density);
        focused.setStroke((int) (2 * density), AccentPalette.defaultAccent());
        focused.setColor(0x2200D4FF);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[0], new GradientDrawable());
        return background;
    }

    // ---- search overlay (mainui) ----

    /** A round chip that turns the accent colour while focused or pressed (the overlay's ✕). */
    public static StateListDrawable chipBackground(float density) {
        GradientDrawable focused = new GradientDrawable();
        focused.setCornerRadius(40 * density);
        focused.setColor(AccentPalette.defaultAccent());
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(40 * density);
        normal.setColor(0x22FFFFFF);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[]{android.R.attr.state_pressed}, focused);
        background.addState(new int[0], normal);
        return background;
    }

    /** A section tab of the search overlay: the accent colour when on (selected or focused). */
    public static GradientDrawable tabBackground(float density, boolean on) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(40 * density);
        if (on) {
            drawable.setColor(AccentPalette.defaultAccent());
        } else {
            drawable.setColor(0x1AFFFFFF);
            drawable.setStroke((int) (1 * density), 0x33FFFFFF);
        }
        return drawable;
    }

    // --- settings panel ---

    /**
     * The background of a settings row: a rounded fill that turns to the accent colour while focused
     * or pressed, a faint white otherwise.
     */
    public static StateListDrawable rowBackground(float density) {
        GradientDrawable focused = new GradientDrawable();
        focused.setCornerRadius(10 * density);
        focused.setColor(AccentPalette.defaultAccent());
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(10 * density);
        normal.setColor(0x14FFFFFF);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[]{android.R.attr.state_pressed}, focused);
        background.addState(new int[0], normal);
        return background;
    }
}
