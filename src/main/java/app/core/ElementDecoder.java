package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

/**
 * Reads the elements of an unsigned array: decodeElement opens element index of the collection
 * (CompositeDecoder.decodeInlineElement) and readShort reads that element's value.
 */
public class ElementDecoder {
    public final CompositeDecoder composite;
    public final Decoder decoder;

    public ElementDecoder(CompositeDecoder composite, Decoder decoder) {
        this.composite = composite;
        this.decoder = decoder;
    }

    public ElementDecoder decodeElement(SerialDescriptor descriptor, int index) {
        return new ElementDecoder(this.composite, this.composite.decodeInlineElement(descriptor, index));
    }

    public short readShort() {
        return this.decoder.decodeShort();
    }
}
