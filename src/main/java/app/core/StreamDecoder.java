/*
 * Builds one StreamingJsonDecoder in the constructor over the given Json settings, mode, lexer and
 * descriptor. decodeValue hands each request to it.
 */
package app.core;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.internal.AbstractJsonLexer;
import kotlinx.serialization.json.internal.StreamingJsonDecoder;

/**
 * Decodes one value from a JSON lexer (kotlinx.serialization's StreamingJsonDecoder, which does
 * the work).
 */
public final class StreamDecoder {
    public final StreamingJsonDecoder decoder;

    public StreamDecoder(Json json, DecodeMode mode, AbstractJsonLexer lexer, SerialDescriptor descriptor) {
        // The mode wrapper is unwrapped to the library's own mode value.
        this.decoder = new StreamingJsonDecoder(json, mode.mode, lexer, descriptor, null);
    }

    public Object decodeValue(DeserializationStrategy deserializer) {
        // Reading advances the shared lexer, so each value is decoded from where the last read
        // stopped.
        return this.decoder.decodeSerializableValue(deserializer);
    }
}
