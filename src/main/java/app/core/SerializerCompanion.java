package app.core;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    /**
     * Always returns the single ModelSerializer instance.
     */
    public final KSerializer serializer() {
        return ModelSerializer.INSTANCE;
    }
}
