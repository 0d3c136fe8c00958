package app.core;

/** Orders the values of map entries for CompositeComparator's kind 3. */
public interface LongComparator {
    int compare(Object first, Object second);
}
