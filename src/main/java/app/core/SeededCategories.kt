package app.core

/** The categories a source listed in the current pass, id to name. */
data class SeededCategories(val sourceId: Long, val categories: Map<String, String>)
