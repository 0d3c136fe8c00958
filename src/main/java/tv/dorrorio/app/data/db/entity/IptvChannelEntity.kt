package tv.dorrorio.app.data.db.entity

import tv.dorrorio.app.data.model.iptv.IptvChannel

/** A live channel row of iptv_channels; sourceId cascades on source deletion. */
data class IptvChannelEntity(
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
) {
    fun toModel() = IptvChannel(
        id = id,
        sourceId = sourceId,
        streamId = streamId,
        name = name,
        streamUrl = streamUrl,
        logoUrl = logoUrl,
        groupTitle = groupTitle,
        tvgId = tvgId,
        tvgName = tvgName,
        number = number,
        isFavorite = isFavorite,
        catchupSource = catchupSource,
        catchupDays = catchupDays,
        epgChannelId = epgChannelId,
        isAdult = isAdult,
        addedDate = addedDate,
    )

    companion object {
        fun fromModel(channel: IptvChannel) = IptvChannelEntity(
            id = channel.id,
            sourceId = channel.sourceId,
            streamId = channel.streamId,
            name = channel.name,
            streamUrl = channel.streamUrl,
            logoUrl = channel.logoUrl,
            groupTitle = channel.groupTitle,
            tvgId = channel.tvgId,
            tvgName = channel.tvgName,
            number = channel.number,
            isFavorite = channel.isFavorite,
            catchupSource = channel.catchupSource,
            catchupDays = channel.catchupDays,
            epgChannelId = channel.epgChannelId,
            isAdult = channel.isAdult,
            addedDate = channel.addedDate,
        )
    }
}
