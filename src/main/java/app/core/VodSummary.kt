package app.core

/** One VOD title of a source, by streamId. */
data class VodSummary(val streamId: String, val name: String, val type: String, val year: String)
