package app.core

import android.content.Context
import android.net.Uri
import android.util.Log
import java.net.URLEncoder
import tv.dorrorio.app.data.repository.WatchEntry
import app.core.PlatformUriBuilder
import app.core.I10
import app.core.Q3
import app.core.T30
import app.core.XF
import app.core.Zv0
import app.core.cZ
import app.core.ClusterBuilder
import app.core.ClusterDeleteRequest
import app.core.oW
import app.core.pW
import app.core.rk
import app.core.tF
import app.core.ProfileSessionBuilder
import app.core.y1
import app.core.zb0

/**
 * Mirrors in-progress titles of the resume list into the launcher's
 * continue-watching row. Every failure is only logged.
 */
class ResumeEngager(
  private val context: Context,
  private val tmdbSource: TmdbClient,
) {
  private val engageClient: Q3 by lazy {
    Q3(context)
  }

  // Key of the last engagement; while it is unchanged, engage() does nothing.
  @Volatile
  @JvmField
  internal var lastKey: String = ""

  /**
   * Artwork for one resume entry: the TMDB backdrop when one is found,
   * otherwise the entry's cover, otherwise nothing.
   */
  private suspend fun resolveArtwork(entry: WatchEntry): List<tF> {
    // A failed TMDB lookup is swallowed by runCatching and treated like no backdrop, so the cover
    // is used instead.
    if (tmdbSource.hasApiKey()) {
      val backdrop = runCatching {
        tmdbSource.search(entry.name, entry.vodType == "series")?.backdropUrl
      }.getOrNull()
      if (!backdrop.isNullOrBlank()) {
        val image = cZ(7)
        image.c = Uri.parse(backdrop)
        image.b = 780
        image.a = 439
        return listOf(tF(image))
      }
    }
    val icon = entry.coverUrl
    // A blank cover with no backdrop gives an empty artwork list rather than a parsed empty Uri.
    if (icon.isBlank()) return emptyList()
    val image = cZ(7)
    image.c = Uri.parse(icon)
    image.b = 300
    image.a = 450
    return listOf(tF(image))
  }

  /**
   * Publishes up to ten in-progress entries for [profileId]; skipped when
   * the same entries were already submitted.
   */
  suspend fun engage(entries: List<WatchEntry>, profileId: Long) {
    val inProgress = entries
      .filter {
        // Dropping zero durations here is what keeps the division below from dividing by zero.
        it.contentType != "LIVE" &&
          it.durationMs > 0L &&
          !it.streamUrl.startsWith("magstub:")
      }
      .filter {
        // For example, 60,000 ms watched of 3,000,000 ms gives 0.02, which is kept; anything under
        // 2% or over 95% is dropped.
        val pct = it.positionMs.toFloat() / it.durationMs.toFloat()
        pct in 0.02f..0.95f
      }
      // One tile per series, keyed by its cover.
      .distinctBy { if (it.vodType == "series" && it.coverUrl.isNotEmpty()) "s:${it.coverUrl}" else it.streamUrl }
      .take(10)

    // The key is the profile id followed by base-36 hashes of the stream URLs joined by "|". It
    // depends on order, so the same titles in a different order count as a change.
    val engageKey = "$profileId" + inProgress.joinToString("|") { it.streamUrl.hashCode().toString(36) }
    // Identical input skips all network work.
    if (engageKey == lastKey) return

    // Any exception while building or submitting leaves lastKey unchanged, so the next call tries
    // again.
    runCatching {
      val programs = inProgress.map { entry ->
        val playIntentUri = "dorrorio://resume?u=" +
          URLEncoder.encode(entry.streamUrl, "UTF-8")

        // The same resume link for platform types 1 and 2.
        val uris = listOf(1, 2).map { platform ->
          val uri = PlatformUriBuilder(10, 0.toShort())
          uri.b = platform
          uri.c = Uri.parse(playIntentUri)
          I10(uri)
        }

        val program = oW()
        (program.a.f as Zv0).b = entry.streamUrl.hashCode().toString()
        program.a.c = 1
        program.a.a = entry.name
        program.f.d(uris)
        ((program.a.f as Zv0).c as XF).d(resolveArtwork(entry))
        program.a.b = entry.watchedAt
        program.b = entry.durationMs
        program.a.d = entry.positionMs
        program.a.e = "Resume"
        pW(program)
      }

      val session = ProfileSessionBuilder()
      session.b = "profile-$profileId"
      val account = y1()
      account.a = session.b
      val channel = zb0(9, false)
      (channel.a as ClusterBuilder).b = account
      programs.forEach { p ->
        ((channel.a as ClusterBuilder).c as XF).c(p)
      }

      val parcel = rk(channel)
      val client = engageClient
      // Clusters of type 3 are removed first.
      val clusterTypes = T30(6)
      (clusterTypes.b as XF).c(3)
      if ((clusterTypes.b as XF).g().isEmpty()) {
        throw IllegalStateException("intendedClusterTypes cannot be empty")
      }
      val deleteRequest = ClusterDeleteRequest()
      deleteRequest.a = (clusterTypes.b as XF).g()
      client.b(deleteRequest).addOnCompleteListener { task ->
        if (task.isSuccessful) {
          // The key is stored only on success (here or by PublishCallback after the publish), so a
          // failed request is retried on the next call with the same entries.
          if (programs.isEmpty()) lastKey = engageKey
          else client.a(parcel).addOnSuccessListener { PublishCallback(this@ResumeEngager, engageKey, programs).invoke(it) }
        }
      }
    }.onFailure {
      // Engagement is best-effort; failures are only logged.
      Log.i("DorroRioPerf", "engage: skipped (${it.javaClass.simpleName})")
    }
  }
}
