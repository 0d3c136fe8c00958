/*
 * A kotlinx.serialization serializer for single characters, exposed as one shared instance; it
 * uses a primitive CHAR descriptor named kotlin.Char and passes straight to the encoder's and
 * decoder's char methods.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
import kotlinx.serialization.descriptors.PrimitiveKind;

public final class CharSerializer implements KSerializer {
    public static final CharSerializer instance = new CharSerializer();
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR.INSTANCE);

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The value must be a Character, because any other type fails the cast with a
        // ClassCastException.
        encoder.encodeChar((Character) value);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeChar();
    }
}
