package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementSerializer;

/**
 * The serializer of any JSON element (kotlinx.serialization's JsonElementSerializer); a is the one
 * instance, and it hands on to the library's.
 */
public final class eN implements KSerializer {
    public static final eN a = new eN();

    @Override
    public SerialDescriptor getDescriptor() {
        return JsonElementSerializer.INSTANCE.getDescriptor();
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return JsonElementSerializer.INSTANCE.deserialize(decoder);
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        JsonElementSerializer.INSTANCE.serialize(encoder, (JsonElement) value);
    }
}
