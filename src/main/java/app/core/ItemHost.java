package app.core;

/**
 * Owner of a list whose inserts and removals are reported by position.
 */
public class ItemHost {
    public final Changes list;

    public ItemHost(Changes list) {
        this.list = list;
    }

    /**
     * Receives the position of each inserted or removed item.
     */
    public interface Changes {
        void notifyInserted(int index);

        void notifyRemoved(int index);
    }
}
