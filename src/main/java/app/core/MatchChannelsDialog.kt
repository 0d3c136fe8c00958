package app.core

import android.content.Context
import tv.dorrorio.app.R
import tv.dorrorio.app.data.model.iptv.IptvChannel

/**
 * Match → channel mapper. Searches the live channels for the match's team names,
 * team abbreviations and league (terms of 3 or more characters) and lists up to 40
 * hits in a dialog; with no hits the dialog says so.
 */
suspend fun showMatchChannels(
    match: SportsMatch,
    frag: MatchListFragment,
    ctx: Context,
) {
    // Terms are trimmed before the length check. Two-letter abbreviations are dropped, and
    // duplicates are dropped only on an exact, case-sensitive match.
    val terms = listOf(
        match.home.name, match.away.name,
        match.home.abbr, match.away.abbr,
        match.league,
    )
    .map { it.trim() }
    .filter { it.length >= 3 }
    .distinct()

    // Search each term on its own; a channel found by several terms is kept once.
    val hits = LinkedHashMap<String, IptvChannel>()
    for (term in terms) {
        val found = frag.tvViewModel.searchChannelsNow(term)
        for (c in found) {
            // sourceId/streamId identifies a channel across playlists. The first term that finds a
            // channel decides its place in the list.
            val key = "${c.sourceId}/${c.streamId}"
            if (!hits.containsKey(key)) hits[key] = c
        }
    }
    // The 40-item cap applies after duplicates are removed, in the order the terms were searched.
    val ranked = hits.values.toList().take(40)

    if (ranked.isEmpty()) {
        android.app.AlertDialog.Builder(ctx, R.style.DorroRioDialog)
            .setTitle(match.title)
            .setMessage("No channel in your playlists is named after this match or its teams.\n\nTry Live TV → search for the broadcaster (e.g. a sports network).")
            .setPositiveButton("OK", null)
            .show()
        return
    }

    val labels = ranked.map { it.name }
    android.app.AlertDialog.Builder(ctx, R.style.DorroRioDialog)
        .setTitle("Watch: ${match.title}")
        .setItems(labels.toTypedArray()) { _, idx ->
            frag.playChannel(ranked[idx])
        }
        .show()
}
