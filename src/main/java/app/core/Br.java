/*
 * Wraps a ResourcePath so that keys sort, compare equal and hash by path alone, with every method
 * delegating to the path.
 */
package app.core;

/**
 * Key of a document: its path. Equal keys have equal paths.
 */
public final class Br implements Comparable<Br> {
    public final ResourcePath path;

    public Br(ResourcePath path) {
        this.path = path;
    }

    @Override
    public final int compareTo(Br other) {
        return this.path.compareTo(other.path);
    }

    @Override
    public final boolean equals(Object o) {
        // Only another Br can be equal, so a bare ResourcePath never matches even when its path is
        // the same.
        return o instanceof Br && this.path.equals(((Br) o).path);
    }

    @Override
    public final int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public final String toString() {
        return this.path.toString();
    }
}
