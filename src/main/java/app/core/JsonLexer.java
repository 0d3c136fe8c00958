package app.core;

import kotlin.DeepRecursiveScope;
import kotlin.coroutines.Continuation;
import kotlinx.serialization.json.JsonConfiguration;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.internal.AbstractJsonLexer;
import kotlinx.serialization.json.internal.JsonTreeReader;

/**
 * The lexer of a JsonReader, and the library's JsonTreeReader over it, which does the reading
 * (kotlinx.serialization keeps both internal, so Kotlin code reaches them through this class).
 * peekToken gives the next token without taking it: 0 a literal, 1 a string, 6 an object and 8 an
 * array. The library's read() picks the same reading from that token, so each read hands on to
 * it; it also keeps deep nesting off the thread's stack itself.
 */
public final class JsonLexer {
    public final AbstractJsonLexer lexer;
    public final JsonTreeReader tree;

    public JsonLexer(JsonConfiguration configuration, AbstractJsonLexer lexer) {
        this.lexer = lexer;
        this.tree = new JsonTreeReader(configuration, lexer);
    }

    public byte peekToken() {
        return this.lexer.peekNextToken();
    }

    /**
     * Always throws the library's JsonDecodingException, naming the current position.
     */
    public Void fail(String message) {
        return this.lexer.fail(message, this.lexer.currentPosition, "");
    }

    public JsonElement readArray() {
        return this.tree.read();
    }

    public JsonElement readValue(boolean isString) {
        return this.tree.read();
    }

    /**
     * Reads an object; it never suspends, so the scope and continuation are not used.
     */
    public Object readObject(DeepRecursiveScope scope, Continuation continuation) {
        return this.tree.read();
    }
}
