package app.core;

import java.util.RandomAccess;

/**
 * RandomAccess marks indexed access as cheap, so generic list algorithms may use index loops.
 */
public abstract class RandomAccessList extends MutableListBase implements RandomAccess, IndexedList {
}
