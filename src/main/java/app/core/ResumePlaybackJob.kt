package app.core

import tv.dorrorio.app.data.repository.WatchEntry
import tv.dorrorio.app.ui.player.PlayerActivity

// Looks up the resume queue for series episodes, then starts playback if the screen is still attached.
internal suspend fun ResumePlaybackJob(entry: WatchEntry, screen: VodBrowseFragment) {
  // Only series entries with a non-blank episode id look up a queue. All other entries start with
  // an empty queue and label.
  val playerCtx = if (entry.vodType == "series" && !entry.episodeId.isBlank())
    screen.viewModel
      .resumeQueueFor(entry.episodeId)
  else
    null
  // The lookup suspends, so the screen may have detached meanwhile. If it has, nothing is
  // launched.
  if (!screen.isAdded) return
  PlayerActivity.openPlayer(
    screen.requireActivity(),
    url = entry.streamUrl,
    title = entry.name,
    logo = entry.coverUrl,
    portalUrl = entry.magPortalUrl,
    mac = entry.magMac,
    vodType = entry.vodType,
    startMs = entry.positionMs,
    episodeId = entry.episodeId,
    queue = playerCtx?.second.orEmpty(),
    label = playerCtx?.first.orEmpty()
  )
}
