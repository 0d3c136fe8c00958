/*
 * Serializes an array as a kotlinx.serialization collection, leaving the element work to
 * subclasses. serialize gets the length from sizeOf, opens a collection of that size, has
 * writeElements write each element through a StreamElementEncoder, and then closes it. deserialize
 * turns emptyArray into a builder with toBuilder, adds each decoded element with appendElement,
 * and returns what the builder builds.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveArrayDescriptor;

/**
 * Serializer of an unsigned array such as UShortArray (kotlinx.serialization's
 * PrimitiveArraySerializer under the member names that WrappedShortArraySerializer uses). A
 * subclass makes the empty array and its builder, appends one element and writes the elements;
 * this class opens and closes the collection. The descriptor is the library's own array descriptor.
 */
public abstract class ArraySerializer implements KSerializer {
    public final SerialDescriptor descriptor;

    public ArraySerializer(KSerializer elementSerializer) {
        this.descriptor = new PrimitiveArrayDescriptor(elementSerializer.getDescriptor());
    }

    public abstract void appendElement(ElementDecoder decoder, int index, Object builder);

    public abstract Object emptyArray();

    public abstract int sizeOf(Object array);

    public abstract Object toBuilder(Object array);

    public abstract void writeElements(ElementEncoder encoder, Object array, int size);

    @Override
    public final SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        int size = sizeOf(value);
        CompositeEncoder composite = encoder.beginCollection(this.descriptor, size);
        writeElements(new StreamElementEncoder(composite, null), value, size);
        composite.endStructure(this.descriptor);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // toBuilder must return a PrimitiveArrayBuilder, or this cast throws ClassCastException.
        PrimitiveArrayBuilder builder = (PrimitiveArrayBuilder) toBuilder(emptyArray());
        CompositeDecoder composite = decoder.beginStructure(this.descriptor);
        ElementDecoder elements = new ElementDecoder(composite, null);
        // A sequential decoder gives the size first and the elements in order, so indices 0 to
        // size-1 are appended without asking for each index.
        if (composite.decodeSequentially()) {
            int size = composite.decodeCollectionSize(this.descriptor);
            for (int i = 0; i < size; i++) {
                appendElement(elements, i, builder);
            }
        } else {
            // Otherwise the decoder names each element's index until it returns DECODE_DONE; for
            // an empty array that happens on the first call.
            while (true) {
                int index = composite.decodeElementIndex(this.descriptor);
                if (index == CompositeDecoder.DECODE_DONE) {
                    break;
                }
                appendElement(elements, index, builder);
            }
        }
        // The structure is closed only after every element is read, and before the builder builds
        // the result.
        composite.endStructure(this.descriptor);
        return builder.build();
    }
}
