/*
 * Returns the kotlinx serialization serializer held by TmdbPerson's companion.
 */
package tv.dorrorio.app.data.meta;

import kotlinx.serialization.KSerializer;

public final class TmdbPersonCompanion {
    public final KSerializer serializer() {
        return TmdbPerson.Companion.serializer();
    }
}
