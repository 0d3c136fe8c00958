package app.core;

/**
 * Guava MoreObjects helpers under the names the code calls.
 */
public final class IntRanges {
    private IntRanges() {
    }

    /** A LockTable named after the object's simple class name. */
    public static LockTable toStringHelper(Object self) {
        return new LockTable(self.getClass().getSimpleName());
    }
}
