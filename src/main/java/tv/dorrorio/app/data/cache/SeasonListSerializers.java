/*
 * Returns the kotlinx serialization serializer for SeasonList.
 */
package tv.dorrorio.app.data.cache;

import kotlinx.serialization.KSerializer;

public final class SeasonListSerializers {
    public final KSerializer serializer() {
        return SeasonList.Companion.serializer();
    }
}
