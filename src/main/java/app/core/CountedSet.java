/*
 * Keeps a multiset of tracked items behind one lock: a per-item count map, a list with one entry
 * per occurrence, and a set of distinct items. The list and the set are replaced by fresh
 * unmodifiable copies on each change and are never edited in place, so an iterator already handed
 * out keeps walking the list it started on.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CountedSet implements Iterable {
    public Set distinctItems = Collections.EMPTY_SET;
    public final Object lock = new Object();
    public final HashMap counts = new HashMap();
    public List items = Collections.EMPTY_LIST;

    /**
     * Returns 0 for an item that was never counted or whose last occurrence was removed.
     */
    public final int getCount(TrackedItem item) {
        int intValue = 0;
        synchronized (this.lock) {
            if (this.counts.containsKey(item)) {
                Object obj = this.counts.get(item);
                intValue = ((Integer) obj).intValue();
            }
        }
        return intValue;
    }

    /**
     * Does nothing for an unknown item. Otherwise one occurrence leaves the list; a count of 2
     * becomes 1, but a count of 1 drops the item from both the count map and the distinct set.
     */
    public final void decrement(TrackedItem item) {
        synchronized (this.lock) {
            Integer num = (Integer) this.counts.get(item);
            if (num != null) {
                ArrayList arrayList = new ArrayList(this.items);
                arrayList.remove(item);
                this.items = Collections.unmodifiableList(arrayList);
                if (num.intValue() == 1) {
                    this.counts.remove(item);
                    Set distinct = new HashSet(this.distinctItems);
                    distinct.remove(item);
                    this.distinctItems = Collections.unmodifiableSet(distinct);
                    return;
                }
                this.counts.put(item, Integer.valueOf(num.intValue() - 1));
            }
        }
    }

    @Override
    public final Iterator iterator() {
        synchronized (this.lock) {
            return this.items.iterator();
        }
    }
}
