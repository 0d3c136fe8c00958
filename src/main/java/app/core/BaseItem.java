package app.core;

/**
 * An item from a source, shown in a context. Enabled unless a subclass says otherwise.
 */
public class BaseItem {
    public final ItemSource source;
    public final ItemContext itemContext;

    public BaseItem(ItemSource source, ItemContext itemContext) {
        this.source = source;
        this.itemContext = itemContext;
    }

    public boolean isEnabled() {
        return true;
    }
}
