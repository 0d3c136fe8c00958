package app.core

import kotlinx.serialization.json.JsonElement

/**
 * Reads JSON elements from [lexer] (kotlinx.serialization's JsonTreeReader, which [JsonLexer]
 * hands on to): [readSequence] an array, [readPrimitive] a literal or string, [readStructure] an
 * object within the deep-recursive scope of [JsonArrayReader].
 */
class JsonReader(val lexer: JsonLexer) {

    fun readSequence(): JsonElement = lexer.readArray()

    fun readPrimitive(isString: Boolean): JsonElement = lexer.readValue(isString)

    companion object {
        suspend fun readStructure(reader: JsonReader, scope: JsonState?): JsonElement =
            reader.lexer.readObject(scope) as JsonElement
    }
}
