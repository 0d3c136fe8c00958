package app.core;

/** What the search overlay searches: live channels, or movies and series. Passed by name in the "mode" argument. */
public enum SearchType {
    LIVETV, MOVIES
}
