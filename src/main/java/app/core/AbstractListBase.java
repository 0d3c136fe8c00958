package app.core;

import java.util.AbstractList;

/**
 * A read-only list whose size is count(); subclasses give get and count.
 */
public abstract class AbstractListBase extends AbstractList {
    protected AbstractListBase(int modCount) {
        this.modCount = modCount;
    }

    public abstract int count();

    @Override
    public int size() {
        return count();
    }
}
