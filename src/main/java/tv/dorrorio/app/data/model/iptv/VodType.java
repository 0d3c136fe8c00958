package tv.dorrorio.app.data.model.iptv;

import app.core.ExtendedList;
import app.core.SetUtils2;

public enum VodType {
    MOVIE, SERIES, SERIES_EPISODE;

    /**
     * Built once from values(), so callers don't clone the array each time.
     */
    private static final ExtendedList $ENTRIES = SetUtils2.entriesOf(values());

    public static ExtendedList getEntries() {
        return $ENTRIES;
    }
}
