package app.core

/** Rows of a VOD category: groupTitle and its row count. */
data class CategoryCount(val category: String, val count: Int)
