/*
 * Converts Kotlin booleans to and from a serialization format through one shared instance.
 * deserialize reads a boolean from the decoder and boxes it, serialize unboxes the given Boolean
 * and writes it, and both share a primitive descriptor built once in the static block.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
import kotlinx.serialization.descriptors.PrimitiveKind;

public final class BooleanSerializer implements KSerializer {
    
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final PrimitiveSerialDescriptor descriptor;
    
    static {
        descriptor = new PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN.INSTANCE);
    }
    
    @Override
    public final Object deserialize(Decoder decoder) {
        return Boolean.valueOf(decoder.decodeBoolean());
    }
    
    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
    
    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // A non-Boolean argument fails with ClassCastException, and a null argument fails when it
        // is unboxed.
        encoder.encodeBoolean(((Boolean) obj).booleanValue());
    }
    
}
