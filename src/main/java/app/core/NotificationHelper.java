package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The display settings (accent colour, tabs, sizes), kept in the "app_settings" preferences (synced with the account).
 */
public final class NotificationHelper {
    public final SharedPreferences prefs;

    public NotificationHelper(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * The position in AccentPalette.palettes of the accent saved by name under "accentName"; -1 when
     * none is saved or the name is no longer a palette.
     */
    public int readAccentIndex() {
        String name = prefs.getString("accentName", null);
        List<AccentSwatch> palettes = AccentPalette.palettes;
        for (int i = 0; i < palettes.size(); i++) {
            if (palettes.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    // --- settings panel ---

    /** The checked row of the colour list: the saved accent, or the first palette when none is saved. */
    public int getAccentIndex() {
        return Math.max(readAccentIndex(), 0);
    }

    /** The Sports tab ("showSports"), shown by default. */
    public boolean isSportsEnabled() {
        return prefs.getBoolean("showSports", true);
    }

    /** One VOD tab instead of Movies and Series ("combinedVod"), off by default. */
    public boolean isCombinedVod() {
        return prefs.getBoolean("combinedVod", false);
    }
}
