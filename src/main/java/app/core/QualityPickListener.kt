/*
 * Handles a pick in the quality dialog: it closes the dialog, then plays the chosen link's cmd
 * through the fragment, using the episode details given at construction.
 */
package app.core

import android.content.DialogInterface
import tv.dorrorio.app.data.model.iptv.VodQuality

/** "Select Quality — …": plays the picked link with the episode's other playback details. */
class QualityPickListener(
    private val fragment: VodBrowseFragment,
    private val links: List<VodQuality>,
    private val portalUrl: String,
    private val mac: String,
    private val vodType: String,
    private val contentId: String,
    private val streamUrl: String,
    private val startPositionMs: Long,
    private val title: String,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // An index outside links, such as a negative button index, returns without playing, after
        // the dialog is already dismissed.
        val link = links.getOrNull(which) ?: return
        fragment.playEpisode(link.cmd, portalUrl, mac, vodType, contentId, streamUrl, title, startPositionMs)
    }
}
