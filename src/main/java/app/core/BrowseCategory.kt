package app.core

/**
 * The lists of the Trending/Browse dialog: trending this week, popular now, top rated of the last
 * five years, best of all time, and new releases (newest first).
 */
enum class BrowseCategory {
    TRENDING,
    POPULAR,
    TOP_RATED,
    ALL_TIME,
    NEW,
}
