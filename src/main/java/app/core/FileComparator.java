package app.core;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files newest first (by last-modified time), so the oldest ones come last and are
 * the ones dropped when a cache is trimmed.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
