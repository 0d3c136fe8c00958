/*
 * Loads either a standings table or a match list for the selected tab, then fills the fragment's
 * adapters and status line. After each fetch, generation is compared with the fragment's current
 * load generation, and a stale result is dropped without touching the UI. showErrors marks a
 * forced refresh: it skips the loading text, and if a match fetch fails, the current list and
 * status stay as they are.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun ScoresRefreshCoroutine(
    showErrors: Boolean,
    fragment: MatchListFragment,
    tab: ChannelItem,
    generation: Int
) {
    if (!showErrors) {
        fragment.statusText.setText("Loading…")
    }
    // The table path applies only when showMatches is set and the tab is neither the live filter
    // nor the my-teams filter.
    if (fragment.showMatches && !tab.isLiveFilter && !tab.isMyTeamsFilter) {
        val standings = runCatching {
            val viewModel = fragment.viewModel
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Default, StandingsFetcher(viewModel, tab, null) as suspend CoroutineScope.() -> List<TableRow>)
        }.getOrNull()
        if (generation != fragment.loadGeneration) return
        if (standings == null) {
            fragment.matchesAdapter.submitList(emptyList())
            fragment.statusText.setText("Couldn't load the table")
            return
        }
        fragment.matchesAdapter.submitList(standings)
        // Counts rows across all groups, so two groups of 10 rows read "20 teams".
        val totalTeams = standings.sumOf { it.rows.size }
        fragment.statusText.setText(
            if (standings.isEmpty()) "No table for this competition yet"
            else "$totalTeams teams"
        )
        return
    }

    val matches = runCatching {
        val viewModel = fragment.viewModel
        if (tab == fragment.liveFilter) {
            coroutineScope {
                loadLiveChannels(viewModel)
            }
        } else if (tab == fragment.myTeamsFilter) {
            coroutineScope {
                SourceFilterCoroutine(viewModel, fragment.selectedDayIndex)
            }
        } else {
            // force follows showErrors, and only SportsMatch items are kept from the scoreboard.
            viewModel.fetchScoreboard(tab, fragment.selectedDayIndex, force = showErrors).filterIsInstance<SportsMatch>()
        }
    }.getOrNull()
    if (generation != fragment.loadGeneration) return
    if (matches != null) {
        fragment.tableAdapter.submitList(matches)
        // With 3 of 12 matches live, the status reads "3 live · 12 total".
        val live = matches.count { it.state == ChannelType.LIVE }
        fragment.statusText.setText(
            if (matches.isEmpty()) {
                if (tab == fragment.liveFilter) "Nothing live right now"
                else if (tab == fragment.myTeamsFilter) {
                    if (fragment.viewModel.getTeams().isEmpty()) "Press OK on a match to follow a team"
                    else "None of your teams play on this day"
                } else "No matches on this day"
            } else if (live > 0) "$live live · ${matches.size} total"
            else "${matches.size} matches"
        )
    } else if (!showErrors) {
        fragment.tableAdapter.submitList(emptyList())
        fragment.statusText.setText("Couldn't load scores — check your connection")
    }
}
