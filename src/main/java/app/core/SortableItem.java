package app.core;

/** An element that SortComparator type 19 orders by the priority of its loader. */
public interface SortableItem {
}
