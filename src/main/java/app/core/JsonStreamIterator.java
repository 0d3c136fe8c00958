/*
 * Lazily decodes a sequence of top-level JSON values from one shared lexer, one value of T per
 * next call. hasNext only peeks at the next token, while next builds a fresh StreamDecoder in OBJ
 * mode over the same reader. Because the reader is shared, the lexer position carries over from
 * one value to the next. next does not test for end of input itself, so hasNext should be checked
 * before each call.
 */
package app.core;

import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.internal.AbstractJsonLexer;
import kotlin.jvm.internal.Intrinsics;

public final class JsonStreamIterator<T> implements Iterator<T>, Sequence4 {
    public final Json json;
    public final AbstractJsonLexer reader;
    public final KSerializer<? extends T> deserializer;

    public JsonStreamIterator(Json json, AbstractJsonLexer reader, KSerializer<? extends T> deserializer) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(deserializer, "deserializer");
        this.json = json;
        this.reader = reader;
        this.deserializer = deserializer;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        // token 10 marks the end of the input
        return this.reader.peekNextToken() != 10;
    }

    @Override // java.util.Iterator
    public T next() {
        return (T) new StreamDecoder(this.json, DecodeMode.OBJ, this.reader, this.deserializer.getDescriptor()).decodeValue(this.deserializer);
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
