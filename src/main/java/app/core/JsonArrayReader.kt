package app.core

/**
 * JsonArrayReader — reads one JSON element, choosing how to read it from the next token.
 */
class JsonArrayReader(private val reader: JsonReader) {

    suspend operator fun invoke(scope: JsonState?): Any? {
        val lexer = reader.lexer
        // Any token other than these four ends in lexer.fail.
        return when (lexer.peekToken().toInt()) {
            8 -> reader.readSequence()
            // The readPrimitive flag is the only difference between tokens 0 and 1.
            0 -> reader.readPrimitive(false)
            1 -> reader.readPrimitive(true)
            6 -> JsonReader.readStructure(reader, scope)
            else -> lexer.fail("Can't begin reading element, unexpected token")
        }
    }
}
