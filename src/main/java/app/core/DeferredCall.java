/*
 * Packages a list notification to run later. When run, mode 0 reports an insert at the stored
 * index on the owner's list, and any other mode reports a removal at that index.
 */
package app.core;

public final class DeferredCall implements Runnable {

    public final ItemHost owner;
    public final int index;
    public final int mode;

    public DeferredCall(ItemHost owner, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.list.notifyInserted(index);
                break;
            default:
                owner.list.notifyRemoved(index);
                break;
        }
    }
}
