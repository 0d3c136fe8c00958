package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonElement;

/**
 * The JsonElement serializer's descriptor, as the copied JSON code names it.
 */
public final class JsonNodeCodec {
    public static final SerialDescriptor descriptor = JsonElement.Companion.serializer().getDescriptor();
}
