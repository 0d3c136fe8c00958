package app.core;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

/**
 * Shared accent color palettes and the shades derived from the selected one.
 */
public abstract class AccentPalette {

    public static final List<AccentSwatch> palettes = ListUtils.listOf(new AccentSwatch[]{new AccentSwatch("Violet", -8704001, -1499549),
            new AccentSwatch("Tangerine", -30208, -15253), new AccentSwatch("Ember", -765666, -26014), new AccentSwatch("Sunset", -38339, -49807),
            new AccentSwatch("Crimson", -1755077, -30107), new AccentSwatch("Ruby", -2937009, -36975), new AccentSwatch("Coral", -38037, -20071),
            new AccentSwatch("Azure", -13795335, -10825217), new AccentSwatch("Teal", -15419226, -8460072),
            new AccentSwatch("Fuchsia", -2537745, -757066), new AccentSwatch("Graphite", -7035976, -1906448)});

    /**
     * These hold the first palette until loadSavedPalette runs. They are volatile, so writes are
     * seen by other threads.
     */
    public static volatile int primaryColor = palettes.get(0).primary;
    public static volatile int secondaryColor = palettes.get(0).secondary;

    public static int defaultAccent() {
        return buildColor(0.62f, 0.34f);
    }

    public static void loadSavedPalette(Context context) {
        int idx = new NotificationHelper(context).readAccentIndex();
        List<AccentSwatch> list = palettes;
        // A stored index outside the list is clamped. With 11 palettes, 15 becomes 10 and -2
        // becomes 0.
        int safeIdx = IntRanges.coerceIn(idx, 0, ListUtils.lastIndex(list));
        primaryColor = list.get(safeIdx).primary;
        secondaryColor = list.get(safeIdx).secondary;
    }

    /**
     * Rebuild a shade from the seed hue at the given saturation cap/value, anchored on
     * primaryColor.
     */
    public static int buildColor(float saturation, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(primaryColor, hsv);
        // Keep the seed's hue and cap saturation; seeds that are not near-gray
        // keep a saturation of at least 0.25.
        float s = Math.min(hsv[1], saturation);
        // For example, a seed saturation of 0.9 with a cap of 0.2 gives 0.25. A seed of 0.10 stays
        // at 0.10.
        if (hsv[1] >= 0.15f) s = Math.max(s, 0.25f);
        hsv[1] = s;
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }
}
