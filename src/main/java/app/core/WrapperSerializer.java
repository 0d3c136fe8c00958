/*
 * kotlinx.serialization serializer for JsonArray. Decoding first passes the decoder to Q5.c, reads
 * a List through a q4 built around eN.a, and wraps that list in a new JsonArray. Encoding passes
 * the encoder to Q5.a and writes the array through a new q4 built around the same eN.a.
 */
package app.core;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonArray;
import app.core.OM;
import app.core.Q5;
import app.core.eN;
import app.core.q4;
import kotlin.jvm.internal.Intrinsics;

public final class WrapperSerializer implements KSerializer {
    public static final WrapperSerializer INSTANCE = new WrapperSerializer();
    public static final OM DESCRIPTOR = OM.b;

    @Override
    public final Object deserialize(Decoder decoder) {
        Q5.c(decoder);
        eN elementSerializer = eN.a;
        List list = (List) new q4(elementSerializer).e(decoder);
        return new JsonArray(list);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        JsonArray array = (JsonArray) value;
        // A null value is rejected before Q5.a or the encoder are called.
        Intrinsics.checkNotNullParameter(array, "value");
        Q5.a(encoder);
        eN elementSerializer = eN.a;
        new q4(elementSerializer).serialize(encoder, array);
    }
}
