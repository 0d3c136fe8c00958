/*
 * Fetches every league's channels concurrently and waits for all of them, then merges the lists
 * and keeps only LIVE matches.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.loadLiveChannels(provider: SportsRepository): List<SportsMatch> =
    provider.leagues
        .map { league -> async { provider.getChannels(league.code) } }
        .awaitAll()
        .flatten()
        .filter { it.state == ChannelType.LIVE }
