package tv.dorrorio.app.data.model.iptv

/**
 * A live TV channel.
 */
data class IptvChannel(
    val id: Long = 0L,
    val sourceId: Long,
    val streamId: String,
    val name: String,
    val streamUrl: String,
    val logoUrl: String = "",
    val groupTitle: String = "",
    val tvgId: String = "",
    val tvgName: String = "",
    val number: Int = 0,
    val isFavorite: Boolean = false,
    val catchupSource: String = "",
    val catchupDays: Int = 0,
    val epgChannelId: String = "",
    val isAdult: Boolean = false,
    val addedDate: Long = 0L,
)
