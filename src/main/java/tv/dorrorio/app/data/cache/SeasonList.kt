/*
 * Wraps a list of serializable seasons as one serializable value for the cache.
 */
package tv.dorrorio.app.data.cache

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
data class SeasonList(val items: List<SeasonS>) {
    /**
     * Builds a list serializer from the generated SeasonS serializer.
     */
    companion object {
        /** The serializer of the items list. */
        @JvmStatic
        fun createItemsSerializer(): KSerializer<List<SeasonS>> = ListSerializer(SeasonS.serializer())
    }
}
