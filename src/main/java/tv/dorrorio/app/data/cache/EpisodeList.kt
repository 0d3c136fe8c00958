/*
 * Wraps a list of serializable episodes as one serializable value for the cache.
 */
package tv.dorrorio.app.data.cache

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
data class EpisodeList(val items: List<EpisodeS>) {
    /**
     * Builds a list serializer from the generated EpisodeS serializer.
     */
    companion object {
        /** The serializer of the items list. */
        @JvmStatic
        fun createItemsSerializer(): KSerializer<List<EpisodeS>> = ListSerializer(EpisodeS.serializer())
    }
}
