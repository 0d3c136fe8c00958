/*
 * Abstract selector whose subclasses test a TrackSource and return its TrackEntry array.
 */
package app.core;

public abstract class TrackSelectorBase extends SelectorBase {
    public abstract boolean isSupported(TrackSource source);

    public TrackSelectorBase(int i) {
        super(i);
    }

    public abstract TrackEntry[] getTracks(TrackSource source);
}
