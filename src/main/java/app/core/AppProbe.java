package app.core;

/**
 * A SortableItem whose priority depends on whether android.app.Application is reachable from its
 * class loader (SortComparator type 19).
 */
public final class AppProbe implements SortableItem {
}
