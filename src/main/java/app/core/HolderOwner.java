package app.core;

/**
 * An object whose fields are read and written by offset (a message instance).
 */
public interface HolderOwner {
}
