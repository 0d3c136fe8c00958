package app.core;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Crash-report file store; d is the folder that holds one sub-folder per session.
 */
public final class jx {
    public final File d;

    public jx(File sessionsDir) {
        this.d = sessionsDir;
    }

    /** The files as a list; a null array (unreadable folder) gives an empty list. */
    public static List j(File[] files) {
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
