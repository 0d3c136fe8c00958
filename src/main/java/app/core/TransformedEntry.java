/*
 * Map entry view that returns the wrapped entry's key unchanged and recomputes the value on every
 * getValue call by passing the key and original value to the transformer.
 */
package app.core;

import java.util.Map;

public final class TransformedEntry extends BaseMapEntry {
    public final Map.Entry entry;
    public final EntryTransformer transform;

    public TransformedEntry(Map.Entry entry, EntryTransformer transform) {
        super(0);
        this.entry = entry;
        this.transform = transform;
    }

    @Override
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        return this.transform.apply(this.entry.getKey(), this.entry.getValue());
    }
}
