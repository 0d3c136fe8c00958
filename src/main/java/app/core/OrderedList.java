/*
 * List extension adding copy, typed item access, conversion to a List and sorting by a
 * ListenerState.
 */
package app.core;

import java.util.List;

public interface OrderedList<E> extends List {
    OrderedList<E> copy();

    E itemAt(int index);

    List<E> toList();

    void sortBy(ListenerState comparator);
}
