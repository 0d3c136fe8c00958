package app.core;

import java.io.File;

/**
 * File supplier that will supply the initial file on the first use, and null for the rest
 */
public final class OnceFileSupplier extends FileSupplier {
    public boolean consumed;

    public OnceFileSupplier(File file) {
        super(file);
    }

    @Override
    public final File supply() {
        // consumed is public, and resetting it makes the file available again.
        if (consumed) return null;
        consumed = true;
        return file;
    }
}
