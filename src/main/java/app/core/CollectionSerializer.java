/*
 * Decodes a serialized collection by filling a mutable builder element by element and then
 * converting it into the final result. Subclasses supply the builder, its starting size, the
 * per-element read and the final build step, and deserialize simply routes into decodeCollection.
 */
package app.core;

import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

/** Base for serializers that read a collection element by element into a builder. */
public abstract class CollectionSerializer implements KSerializer {

  @Override
  public Object deserialize(Decoder decoder) {
    return decodeCollection(decoder);
  }

  public abstract Iterator iterator(Object collection);

  public abstract int sizeOf(Object collection);

  public abstract Object toBuilder(Object collection);

  public abstract Object createBuilder();

  public abstract void readElement(CompositeDecoder decoder, int i, Object builder);

  public abstract int checkCapacity(Object builder);

  public abstract Object build(Object builder);

  public final Object decodeCollection(Decoder decoder) {
    final Object builder = createBuilder();
    // Indices from the decoder are offset by this starting size, so with 3 items already present,
    // element 0 is stored at position 3.
    final int initialSize = checkCapacity(builder);
    CompositeDecoder compositeDecoder = decoder.beginStructure(getDescriptor());
    while (true) {
      final int i = compositeDecoder.decodeElementIndex(getDescriptor());
      if (i == -1) {
        break;
      }
      readElement(compositeDecoder, i + initialSize, builder);
    }
    compositeDecoder.endStructure(getDescriptor());
    return build(builder);
  }
}
