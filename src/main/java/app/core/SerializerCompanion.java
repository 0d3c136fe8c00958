/*
 * Companion-style entry point that supplies the JSON element serializer for kotlinx.serialization.
 */
package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElement;

public final class SerializerCompanion {
    /**
     * Always returns kotlinx.serialization's single JsonElement serializer.
     */
    public final KSerializer serializer() {
        return JsonElement.Companion.serializer();
    }
}
