/*
 * Serializes Double values for kotlinx.serialization as a primitive DOUBLE kind named
 * kotlin.Double, handing each value straight to the encoder or decoder; one shared INSTANCE and
 * descriptor are used.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
import kotlinx.serialization.descriptors.PrimitiveKind;

public final class DoubleSerializer implements KSerializer {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();
    public static final PrimitiveSerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE.INSTANCE);

    @Override // kotlinx.serialization.KSerializer
    public final Object deserialize(Decoder decoder) {
        // Boxes the decoded primitive because the interface returns Object.
        return decoder.decodeDouble();
    }

    @Override // kotlinx.serialization.KSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.KSerializer
    public final void serialize(Encoder encoder, Object obj) {
        // Accepts any Number, not only Double, converting it with doubleValue(); a non-Number
        // argument raises ClassCastException.
        encoder.encodeDouble(((Number) obj).doubleValue());
    }
}
