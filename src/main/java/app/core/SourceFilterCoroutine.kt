package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * "My teams": every league's matches of the day [day] (days from today) in which a followed team
 * plays, live first and then by start time. A league that fails to load counts as empty.
 */
suspend fun CoroutineScope.SourceFilterCoroutine(repository: SportsRepository, day: Int): List<SportsMatch> {
    if (repository.getTeams().isEmpty()) return emptyList()
    return repository.leagues
        .map { league -> async { runCatching { repository.fetchScoreboard(league, day, false) }.getOrDefault(emptyList()) } }
        .awaitAll()
        .flatten()
        .filterIsInstance<SportsMatch>()
        .filter { repository.hasTeam(it.home.name) || (!it.tournament && repository.hasTeam(it.away.name)) }
        .sortedWith(compareBy<SportsMatch> { it.state != ChannelType.LIVE }.thenBy { it.startMs })
}
