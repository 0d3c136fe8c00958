package app.core

import java.io.File

/** What a subtitle download gives: the saved .srt file, or a message to show. */
sealed class SubtitleResult

class ErrorResult(val message: String) : SubtitleResult()

class FileResult(val file: File) : SubtitleResult()

/** What a subtitle search gives: the hits, or a message to show. */
sealed class SubtitleSearchResult

class SearchError(val message: String) : SubtitleSearchResult()

class SubtitleResults(val items: List<SubtitleTrack>) : SubtitleSearchResult()
