/*
 * Returns the shared SerializerObject.instance serializer on every call.
 */
package app.core;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder2 {
    public final KSerializer serializer() {
        return SerializerObject.instance;
    }
}
