package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveArrayDescriptor;

/**
 * Serializer of a primitive array such as boolean[] (kotlinx.serialization's
 * PrimitiveArraySerializer, with the member names of the copied code). A subclass makes the empty
 * array and its builder, reads one element into the builder and writes the elements; this class
 * opens and closes the collection. The descriptor is the library's own array descriptor.
 */
public abstract class PrimitiveArraySerializer implements KSerializer {
    public final SerialDescriptor descriptor;

    public PrimitiveArraySerializer(KSerializer primitiveSerializer) {
        this.descriptor = new PrimitiveArrayDescriptor(primitiveSerializer.getDescriptor());
    }

    public abstract void readElement(CompositeDecoder decoder, int index, Object builder);

    public abstract Object toBuilder(Object array);

    public abstract Object empty();

    public abstract int sizeOf(Object array);

    /**
     * Writes the first size elements. encoder is the collection's CompositeEncoder; the library's
     * encoders (JSON's and the abstract ones) are also Encoders.
     */
    public abstract void serialize(Encoder encoder, Object array, int size);

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        int size = sizeOf(value);
        CompositeEncoder composite = encoder.beginCollection(this.descriptor, size);
        serialize((Encoder) composite, value, size);
        composite.endStructure(this.descriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        PrimitiveArrayBuilder builder = (PrimitiveArrayBuilder) toBuilder(empty());
        CompositeDecoder composite = decoder.beginStructure(this.descriptor);
        if (composite.decodeSequentially()) {
            int size = composite.decodeCollectionSize(this.descriptor);
            for (int i = 0; i < size; i++) {
                readElement(composite, i, builder);
            }
        } else {
            while (true) {
                int index = composite.decodeElementIndex(this.descriptor);
                if (index == CompositeDecoder.DECODE_DONE) {
                    break;
                }
                readElement(composite, index, builder);
            }
        }
        composite.endStructure(this.descriptor);
        return builder.build();
    }
}
