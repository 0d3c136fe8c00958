package app.core;

/** The first ordering of CompositeComparator's kind 1. */
public interface RankedItemComparator {
    int compare(RankedItem first, RankedItem second);
}
