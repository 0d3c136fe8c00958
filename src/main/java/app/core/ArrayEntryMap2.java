package app.core;

/**
 * The ArrayEntryMap that MapEntryIterator reads with kind 1.
 */
public class ArrayEntryMap2 extends ArrayEntryMap {
    public ArrayEntryMap2() {
        super(1);
    }
}
