package app.core;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Reads and writes a list of elements with the element serializer given (kotlinx.serialization's
 * ArrayListSerializer): e reads the list, serialize writes it.
 */
public final class q4 {
    public final KSerializer<List> list;

    public q4(KSerializer elementSerializer) {
        this.list = BuiltinSerializersKt.ListSerializer(elementSerializer);
    }

    public final Object e(Decoder decoder) {
        return this.list.deserialize(decoder);
    }

    public final void serialize(Encoder encoder, Object value) {
        this.list.serialize(encoder, (List) value);
    }
}
