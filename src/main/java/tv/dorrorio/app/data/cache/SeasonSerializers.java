/*
 * Returns the kotlinx serialization serializer for one stored SeasonS.
 */
package tv.dorrorio.app.data.cache;

import kotlinx.serialization.KSerializer;

public final class SeasonSerializers {
    public final KSerializer serializer() {
        return SeasonS.Companion.serializer();
    }
}
