package app.core;

import java.util.NoSuchElementException;

/**
 * Iterator whose subclass computes each next element on demand. computeNext returns the element, or
 * sets state 3 (done) when there are no more. States: 1 ready, 2 not ready, 3 done, 4 failed.
 */
public abstract class LazyIterator extends ObjIterator {
    public int state = 2;
    private Object nextValue;

    protected LazyIterator() {
        super(0);
    }

    public abstract Object computeNext();

    @Override
    public final boolean hasNext() {
        LifecycleScopes.checkState(this.state != 4);
        if (this.state == 3) {
            return false;
        }
        if (this.state == 1) {
            return true;
        }
        // Failed until computeNext returns, so an exception in it leaves the iterator failed.
        this.state = 4;
        this.nextValue = computeNext();
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        Object result = this.nextValue;
        this.nextValue = null;
        return result;
    }
}
