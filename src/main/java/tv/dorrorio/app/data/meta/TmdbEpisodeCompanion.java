/*
 * Returns the kotlinx serialization serializer held by TmdbEpisode's companion.
 */
package tv.dorrorio.app.data.meta;

import kotlinx.serialization.KSerializer;

public final class TmdbEpisodeCompanion {
    public final KSerializer serializer() {
        return TmdbEpisode.Companion.serializer();
    }
}
