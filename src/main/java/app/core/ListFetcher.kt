package app.core

import kotlin.coroutines.cancellation.CancellationException

class ListFetcher(private val pageIndex: Int, private val request: ChannelItem, private val repository: SportsRepository) {
    suspend operator fun invoke(): List<SportsMatch> {
        // Every repository exception becomes an empty list, so callers cannot tell an error from no results.
        return try {
            repository.fetchScoreboard(request, pageIndex, false).filterIsInstance<SportsMatch>()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }
}
