/*
 * Filters file names for a directory listing, applying the prefix rule chosen by the mode given at
 * construction; the directory argument is never read.
 */
package app.core;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    // Selects which file-name rule accept() applies.
    public final int mode;

    public EventFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File directory, String name) {
        switch (this.mode) {
            case 0:
                return name.startsWith("");
            case 1:
                return name.startsWith("");
            case 2:
                return name.startsWith("event");
            // Every mode other than 0, 1 or 2 lands here, so "event1" passes while "event_" is
            // rejected.
            default:
                return name.startsWith("event") && !name.endsWith("_");
        }
    }
}
