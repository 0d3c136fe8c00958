/*
 * Supplies the shared StringMapSerializer instance as this type's serializer.
 */
package app.core;

import kotlinx.serialization.KSerializer;

public final class SerializerHolder {
    public final KSerializer serializer() {
        return StringMapSerializer.instance;
    }
}
