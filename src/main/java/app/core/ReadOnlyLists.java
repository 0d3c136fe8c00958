package app.core;

/**
 * Shared immutable lists.
 */
public final class ReadOnlyLists {
    public static final ReadOnlyList EMPTY = EmptyReadOnlyList.INSTANCE;
}
