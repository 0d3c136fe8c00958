/*
 * Keeps the file given at construction; subclasses decide what supply returns.
 */
package app.core;

import java.io.File;

/**
 * Hands out a file.
 */
public abstract class FileSupplier {
    public final File file;

    public FileSupplier(File file) {
        this.file = file;
    }

    public abstract File supply();
}
