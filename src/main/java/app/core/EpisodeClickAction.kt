package app.core

import android.view.View
import tv.dorrorio.app.data.model.iptv.MagEpisode

/** Click on an episode card (kind 6 in EpisodeAdapter): hands the episode to the adapter's listener. */
class EpisodeClickAction(
    private val kind: Int,
    private val adapter: EpisodeAdapter,
    private val episode: MagEpisode,
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.invoke(episode)
    }
}
