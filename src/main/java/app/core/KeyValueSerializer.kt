/*
 * Writes and reads KeyValue as a two-field structure with descriptor elements 0 and 1. Both
 * strings are nullable, so a null key or value is written as null and read back as null.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Serializer of KeyValue: an object with a nullable "key" and a nullable "value" string.
 */
class KeyValueSerializer : KSerializer<KeyValue> {
    private val text = String.serializer().nullable

    /**
     * The element order fixes the indices used in serialize and deserialize: "key" is 0 and
     * "value" is 1.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("KeyValue") {
        element("key", text.descriptor)
        element("value", text.descriptor)
    }

    override fun serialize(encoder: Encoder, value: KeyValue) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, text, value.key)
            encodeNullableSerializableElement(descriptor, 1, text, value.value)
        }
    }

    override fun deserialize(decoder: Decoder): KeyValue = decoder.decodeStructure(descriptor) {
        var key: String? = null
        var value: String? = null
        // Fields may arrive in any order; the loop runs until the decoder reports DECODE_DONE, and
        // a field that never appears stays null.
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                // The previously read value is passed back in, but a repeated "key" field is read
                // again and the last one is kept.
                0 -> key = decodeNullableSerializableElement(descriptor, 0, text, key)
                1 -> value = decodeNullableSerializableElement(descriptor, 1, text, value)
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
        }
        KeyValue(key, value)
    }
}
