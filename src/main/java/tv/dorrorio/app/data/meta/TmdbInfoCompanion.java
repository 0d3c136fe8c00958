/*
 * Returns the kotlinx serialization serializer held by TmdbInfo's companion.
 */
package tv.dorrorio.app.data.meta;

import kotlinx.serialization.KSerializer;

public final class TmdbInfoCompanion {
    public final KSerializer serializer() {
        return TmdbInfo.Companion.serializer();
    }
}
