package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Writes the elements of an unsigned array: encodeElement opens element index of the collection
 * (CompositeEncoder.encodeInlineElement) and writeShort writes that element's value.
 */
public final class StreamElementEncoder extends ElementEncoder {
    public final Encoder encoder;

    public StreamElementEncoder(CompositeEncoder composite, Encoder encoder) {
        super(composite);
        this.encoder = encoder;
    }

    public StreamElementEncoder encodeElement(SerialDescriptor descriptor, int index) {
        return new StreamElementEncoder(this.composite, this.composite.encodeInlineElement(descriptor, index));
    }

    public void writeShort(short value) {
        this.encoder.encodeShort(value);
    }
}
