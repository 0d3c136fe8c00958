package tv.dorrorio.app.data.db.entity

import tv.dorrorio.app.data.model.iptv.IptvProgram

/**
 * One programme of iptv_epg. channelId is the guide's channel id (tvg-id / epg_channel_id), not a
 * row id; (channelId, startTime) is unique.
 */
data class IptvEpgEntity(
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
    fun toModel() = IptvProgram(
        id = id,
        channelId = channelId,
        title = title,
        description = description,
        startTime = startTime,
        endTime = endTime,
        category = category,
        iconUrl = iconUrl,
        rating = rating,
        episodeNum = episodeNum,
        catchupId = catchupId,
    )

    companion object {
        fun fromModel(program: IptvProgram) = IptvEpgEntity(
            id = program.id,
            channelId = program.channelId,
            title = program.title,
            description = program.description,
            startTime = program.startTime,
            endTime = program.endTime,
            category = program.category,
            iconUrl = program.iconUrl,
            rating = program.rating,
            episodeNum = program.episodeNum,
            catchupId = program.catchupId,
        )
    }
}
