/*
 * BaseItem whose isEnabled always answers true, regardless of the source and context it wraps.
 */
package app.core;

public final class AlwaysEnabledItem extends BaseItem {

    public AlwaysEnabledItem(ItemSource source, ItemContext itemContext) {
        super(source, itemContext);
    }

    @Override // app.core.BaseItem
    public final boolean isEnabled() {
        return true;
    }
}
