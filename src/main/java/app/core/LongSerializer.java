/*
 * kotlinx.serialization serializer that maps Kotlin Long values to and from an encoder's primitive
 * long, shared through a single static instance.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
import kotlinx.serialization.descriptors.PrimitiveKind;

public final class LongSerializer implements KSerializer {
    public static final LongSerializer instance;
    public static final PrimitiveSerialDescriptor descriptor;

    static {
        LongSerializer longSerializer = new LongSerializer();
        instance = longSerializer;
        // The descriptor is named "kotlin.Long" with the LONG primitive kind, so formats treat it
        // as a plain long.
        descriptor = new PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG.INSTANCE);
    }

    @Override // kotlinx.serialization.KSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // The decoded primitive is boxed before it is returned as Object.
        return Long.valueOf(decoder.decodeLong());
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Accepts any Number and converts it with longValue; a Double of 3.9 is written as 3.
        encoder.encodeLong(((Number) obj).longValue());
    }
}
