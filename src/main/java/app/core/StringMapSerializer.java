/*
 * Serializes JSON objects as maps from string keys to JSON elements, delegating the map encoding
 * to JsonElementMapSerializer and reporting the JSON-object descriptor.
 */
package app.core;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

public final class StringMapSerializer implements KSerializer {
    public static final StringMapSerializer instance;
    /**
     * Shared JSON-object descriptor, so the format sees this type as an object rather than as a
     * primitive.
     */
    public static final JsonObjectDescriptor descriptor;

    static {
        StringMapSerializer stringMapSerializer = new StringMapSerializer();
        instance = stringMapSerializer;
        descriptor = JsonObjectDescriptor.INSTANCE;
    }

    @Override // kotlinx.serialization.KSerializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        // Called with the decoder before any map is read.
        ProfilePrefsDeleter.asJsonDecoder(decoder);
        MapKeySerializer keySerializer = MapKeySerializer.instance;
        MapValueSerializer valueSerializer = MapValueSerializer.instance;
        // The decoded map is wrapped in a JsonObject, so callers always get a JsonObject rather
        // than a plain map.
        return new JsonObject((Map) new JsonElementMapSerializer().decode(decoder));
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Any value that is not a JsonObject fails here with ClassCastException.
        JsonObject jsonObject = (JsonObject) obj;
        ProfilePrefsDeleter.asJsonEncoder(encoder);
        MapKeySerializer keySerializer = MapKeySerializer.instance;
        MapValueSerializer valueSerializer = MapValueSerializer.instance;
        new JsonElementMapSerializer().serialize(encoder, (Object) jsonObject);
    }
}
