package tv.dorrorio.app.ui.viewmodel

import java.io.File

/**
 * Parses title index file: one [IptvViewModel.IndexRow] per occurrence per key (duplicates are preserved).
 * Format: "key\tstreamId\tisSeries\tyear" per line. Returns null if the file can't be read or has no rows.
 */
internal fun parseIndexFile(file: File): HashMap<String, MutableList<IptvViewModel.IndexRow>>? {
  return try {
    val map = HashMap<String, MutableList<IptvViewModel.IndexRow>>()
    file.forEachLine(Charsets.UTF_8) { line ->
      val parts = line.split('\t')
      // Lines with fewer than four fields are skipped; any extra fields are ignored.
      if (parts.size >= 4) {
        map.getOrPut(parts[0]) { ArrayList(1) }.add(
          IptvViewModel.IndexRow(parts[1], parts[2] == "1", parts[3].toIntOrNull()),
        )
      }
    }
    // An empty result returns null, the same as an unreadable file.
    map.takeIf { it.isNotEmpty() }
  } catch (e: Throwable) {
    null
  }
}
