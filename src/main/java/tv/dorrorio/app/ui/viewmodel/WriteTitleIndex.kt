package tv.dorrorio.app.ui.viewmodel

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * Writes title index to [file]. Deletes prior files for [sourceId] first, then writes lines
 * "key\tstreamId\tisSeries\tyear". Returns success or failure.
 */
internal fun writeTitleIndex(
  file: File,
  sourceId: Long,
  rowsByKey: Map<String, List<IptvViewModel.IndexRow>>,
): kotlin.Result<Unit> =
  runCatching {
    // A file without a parent directory skips the cleanup step.
    val parent = file.parentFile
    if (parent != null) {
      // Removes every file with this source's prefix, including [file] itself if it matches,
      // before rewriting.
      parent.listFiles { f -> f.name.startsWith("title_index_${sourceId}_", false) }?.forEach { it.delete() }
    }
    BufferedWriter(OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8), 8192).use { w ->
      rowsByKey.forEach { (key, rows) ->
        rows.forEach { row ->
          w.write("$key\t${row.streamId}\t${if (row.series) "1" else "0"}\t${row.year ?: ""}\n")
        }
      }
    }
  }
