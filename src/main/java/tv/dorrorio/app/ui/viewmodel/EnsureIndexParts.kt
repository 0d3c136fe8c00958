package tv.dorrorio.app.ui.viewmodel

import app.core.TitleParser
import app.core.VodSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Splits the rows into chunks (at most one per core) and parses the titles of each chunk
 * in parallel off the main thread, returning the normalized title and index row of every
 * entry. Entries whose normalized title is empty are skipped.
 */
internal suspend fun CoroutineScope.ensureIndexParts(
    rows: List<VodSummary>,
    cores: Int
): List<List<Pair<String, IptvViewModel.IndexRow>>> {
    // Example: 10 rows and 4 cores give groups of 3, so 4 chunks. The +1 keeps the size positive,
    // and empty rows yield no chunks.
    val groupSize = rows.size / cores + 1
    return rows.chunked(groupSize).map { chunk ->
        async(Dispatchers.Default) {
            val out = ArrayList<Pair<String, IptvViewModel.IndexRow>>()
            for (r in chunk) {
                val p = TitleParser.parse(r.name)
                val n = TitleParser.normalize(p.title)
                if (n.isEmpty()) continue
                // The year parsed from the title wins. Otherwise the row's year is used if
                // numeric, else null.
                out += n to IptvViewModel.IndexRow(r.streamId, r.type == "SERIES", p.year ?: r.year.toIntOrNull())
            }
            out
        }
    }.map { it.await() }
}
