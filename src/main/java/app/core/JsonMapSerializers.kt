package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

/** Keys of a JSON object: kotlinx.serialization's String serializer. */
class MapKeySerializer private constructor() : KSerializer<String> by String.serializer() {
    companion object {
        @JvmField
        val instance = MapKeySerializer()
    }
}

/** Values of a JSON object: kotlinx.serialization's JsonElement serializer. */
class MapValueSerializer private constructor() : KSerializer<JsonElement> by JsonElement.serializer() {
    companion object {
        @JvmField
        val instance = MapValueSerializer()
    }
}

/** A JSON object's content as a map of keys to elements, through kotlinx.serialization's map serializer. */
class JsonElementMapSerializer {
    private val map = MapSerializer(MapKeySerializer.instance, MapValueSerializer.instance)

    fun decode(decoder: Decoder): Any? = map.deserialize(decoder)

    @Suppress("UNCHECKED_CAST")
    fun serialize(encoder: Encoder, value: Any?) = map.serialize(encoder, value as Map<String, JsonElement>)
}
