package app.core;

/**
 * The page the app opens on: Live TV, Movies, Series, the EPG guide or Sports. index is the tab
 * IptvFragment selects; routeValue is what a profile row stores as startupTab and key what the
 * cloud preferences store as startup_tab (the same text).
 */
public enum SourceRequest {
    LIVE("Live TV", "live_tv", 0),
    MOVIES("Movies", "movies", 1),
    SERIES("Series", "series", 2),
    EPG("EPG Guide", "epg", 3),
    SPORTS("Sports", "sports", 4);

    public final String label;
    public final String title;
    public final String routeValue;
    public final String key;
    public final int index;

    SourceRequest(String label, String routeValue, int index) {
        this.label = label;
        this.title = label;
        this.routeValue = routeValue;
        this.key = routeValue;
        this.index = index;
    }

    /** The page stored as routeValue, or null for an unknown or missing value. */
    public static SourceRequest fromRoute(String route) {
        for (SourceRequest page : values()) {
            if (page.routeValue.equals(route)) {
                return page;
            }
        }
        return null;
    }

    public static SourceRequest fromKey(String key) {
        return fromRoute(key);
    }
}
