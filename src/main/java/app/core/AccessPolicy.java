package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which top-bar tabs the display settings allow (Settings > Display & tabs, the "app_settings" prefs
 * that NotificationHelper edits): the Sports tab ("showSports", shown by default) and one VOD tab
 * instead of Movies and Series ("combinedVod", off by default).
 */
public final class AccessPolicy {
    public final SharedPreferences prefs;

    public AccessPolicy(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public final boolean isSportsEnabled() {
        return prefs.getBoolean("showSports", true);
    }

    /** Whether the Sports tab may be opened (remote action "Sports"). */
    public final boolean isAllowed() {
        return isSportsEnabled();
    }

    public final boolean isVodCombined() {
        return prefs.getBoolean("combinedVod", false);
    }
}
