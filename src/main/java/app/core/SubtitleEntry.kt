package app.core

/**
 * One OpenSubtitles search hit: the file to download ([fileId]), its release name, language,
 * download count and whether it is for the hearing impaired. Hits are listed by [score], most
 * downloaded first.
 */
open class SubtitleTrack(
    val fileId: Long,
    val name: String,
    val languageCode: String,
    val downloads: Int,
    val hearingImpaired: Boolean,
) {
    /** The id the download asks for. */
    val id: Long get() = fileId

    @JvmField
    val score: Int = downloads
}

/** A hit as the search builds it. */
class SubtitleEntry(
    fileId: Long,
    name: String,
    languageCode: String,
    downloads: Int,
    hearingImpaired: Boolean,
) : SubtitleTrack(fileId, name, languageCode, downloads, hearingImpaired)
