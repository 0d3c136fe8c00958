package app.core

/** Rows of one VOD type within a category. */
data class GroupTypeCount(val category: String, val count: Int, val type: String)
