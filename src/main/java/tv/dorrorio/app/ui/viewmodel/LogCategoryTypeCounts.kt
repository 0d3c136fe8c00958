/*
 * Totals the movie and series counts over all categories and logs one summary line. It then logs
 * every category as "name=movies/series" in key order.
 */
package tv.dorrorio.app.ui.viewmodel

import android.util.Log

/** Logs library totals and the per-category movies/series split under the "DorroRioPerf" tag, in chunks of at most 3500 characters. */
internal fun logCategoryTypeCounts(categoryTypeCounts: Map<String, Pair<Int, Int>>) {
  // In each pair, first is the movie count and second is the series count.
  val totalMovies = categoryTypeCounts.values.sumOf { it.first }
  val totalSeries = categoryTypeCounts.values.sumOf { it.second }
  val totalCategories = categoryTypeCounts.size
  val categoriesWithMovies = categoryTypeCounts.values.count { it.first > 0 }
  val categoriesWithSeries = categoryTypeCounts.values.count { it.second > 0 }
  Log.i(
      "DorroRioPerf",
      "library: $totalMovies movies, $totalSeries series in $totalCategories categories ($categoriesWithMovies with movies, $categoriesWithSeries with series)",
  )
  // Sorting by key gives the same order on every run, whatever the map's own iteration order.
  val sortedEntries = categoryTypeCounts.entries.sortedBy { it.key }
  val byCategory = sortedEntries.joinToString("; ") { (cat, v) ->
    "${cat}=${v.first}/${v.second}"
  }
  val content = "category split (movies/series): $byCategory"
  val chunkSize = 3500
  // Chunking is by characters, so one entry may be split across two lines; 8000 characters become
  // 3500, 3500 and 1000.
  content.chunked(chunkSize).forEach { chunk -> Log.i("DorroRioPerf", chunk) }
}
