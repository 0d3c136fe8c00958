package app.core

/**
 * The hits of the last subtitle search shown to the user, kept so that the picked file id can be
 * turned back into its hit when the player downloads it.
 */
object SubtitleOverlay {
    private var tracks: List<SubtitleTrack> = emptyList()
    private var language: String = ""
    private var account: OpenSubtitles? = null

    @JvmStatic
    fun setTracks(list: List<SubtitleTrack>, language: String, openSubtitles: OpenSubtitles) {
        tracks = list
        this.language = language
        account = openSubtitles
    }

    @JvmStatic
    fun trackFor(fileId: Long): SubtitleTrack? = tracks.firstOrNull { it.fileId == fileId }
}
