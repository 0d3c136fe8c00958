package app.core;

/**
 * A node of a left-leaning red-black tree, or the empty node; size counts the entries below it.
 */
public interface TreeBase {
    int size();
}
