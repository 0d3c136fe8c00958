package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * A kotlinx.serialization [Json] under the member names the code calls: decodeFromString takes
 * the text first, decodeConfig parses text to a [JsonElement].
 */
class SerialFormat(@JvmField val json: Json) {
    fun <T> decodeFromString(text: String, deserializer: DeserializationStrategy<T>): T =
        json.decodeFromString(deserializer, text)

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String =
        json.encodeToString(serializer, value)

    fun decodeConfig(text: String): JsonElement = json.parseToJsonElement(text)
}
