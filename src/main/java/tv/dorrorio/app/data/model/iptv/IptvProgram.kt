/*
 * Holds one EPG programme and works out from the system clock, on each read, how much of it has
 * played and whether it is on air.
 */
package tv.dorrorio.app.data.model.iptv

/** One programme entry of a channel's EPG. */
data class IptvProgram(
    val id: Long = 0L,
    val channelId: String,
    val title: String,
    val description: String = "",
    val startTime: Long,
    val endTime: Long,
    val category: String = "",
    val iconUrl: String = "",
    val rating: String = "",
    val episodeNum: String = "",
    val catchupId: String = "",
) {
    val durationMs: Long get() = endTime - startTime
    /**
     * An entry from 1,000 to 3,000 ms read at 2,000 gives 0.5; a zero or negative length gives 0
     * so it never divides by zero.
     */
    val progress: Float get() {
        val now = System.currentTimeMillis()
        return when {
            durationMs <= 0 -> 0f
            now < startTime -> 0f
            now > endTime   -> 1f
            else            -> (now - startTime).toFloat() / durationMs
        }
    }
    /**
     * Both ends count as live, so at exactly endTime this is true while progress is 1.
     */
    val isLive: Boolean get() {
        val now = System.currentTimeMillis()
        return now in startTime..endTime
    }
}
