package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the watch-tracker APIs (and the public-IP lookup) live. Each public host has one setting in
 * prefs file "endpoints" (trakt_base, simkl_base, anilist_base, anilist_graphql_base, ipify_base);
 * unset means the public host. The
 * start command and the tests set them to the stand-in server on 127.0.0.1.
 */
public final class Endpoints {
    private static final String[][] HOSTS = {
            {"https://api.trakt.tv", "trakt_base"},
            {"https://api.simkl.com", "simkl_base"},
            {"https://graphql.anilist.co", "anilist_graphql_base"},
            {"https://anilist.co", "anilist_base"},
            // The device profile's public-IP lookup (CloudSyncManager.fetchPublicIp).
            {"https://api.ipify.org", "ipify_base"},
    };

    /** The application context; when unset, the running application is looked up on each call. */
    public static volatile Context appContext;

    private Endpoints() {
    }

    private static Context context() {
        Context context = appContext;
        if (context == null) {
            try {
                // android.app.ActivityThread.currentApplication(): the process's application.
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return context;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("endpoints", Context.MODE_PRIVATE);
    }

    /** The public URL with its host swapped for the configured base, when one is set. */
    public static String url(String publicUrl) {
        Context context = context();
        if (context == null) {
            return publicUrl;
        }
        SharedPreferences prefs = prefs(context);
        for (String[] host : HOSTS) {
            if (publicUrl.equals(host[0]) || publicUrl.startsWith(host[0] + "/") || publicUrl.startsWith(host[0] + "?")) {
                String base = prefs.getString(host[1], null);
                if (base == null || base.trim().isEmpty()) {
                    return publicUrl;
                }
                String trimmed = base.trim();
                while (trimmed.endsWith("/")) {
                    trimmed = trimmed.substring(0, trimmed.length() - 1);
                }
                return trimmed + publicUrl.substring(host[0].length());
            }
        }
        return publicUrl;
    }
}
