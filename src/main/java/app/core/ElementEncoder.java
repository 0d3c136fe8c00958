package app.core;

import kotlinx.serialization.encoding.CompositeEncoder;

/**
 * The collection that an unsigned array is written to; StreamElementEncoder writes its elements.
 */
public class ElementEncoder {
    public final CompositeEncoder composite;

    public ElementEncoder(CompositeEncoder composite) {
        this.composite = composite;
    }
}
