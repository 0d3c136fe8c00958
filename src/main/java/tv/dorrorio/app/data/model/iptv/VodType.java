/*
 * Names the three VOD kinds. getEntries returns one EnumEntries list built a single time from
 * values().
 */
package tv.dorrorio.app.data.model.iptv;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VodType {
    MOVIE, SERIES, SERIES_EPISODE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
