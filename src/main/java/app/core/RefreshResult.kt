package app.core

/** Outcome of a forced refresh: titles new to their source, and categories that changed. */
data class RefreshResult(val newItems: Int, val changedCategories: Int)
