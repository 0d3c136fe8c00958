package app.core;

import java.util.List;

/**
 * One row of a standings table (StandingsFetcher): the rank as text, the team name and one value
 * per column. SortComparator type 29 orders rows by rank.
 */
public final class SizedItem {
    public final String value;
    public final String name;
    public final List<String> values;

    public SizedItem(String value, String name, List<String> values) {
        this.value = value;
        this.name = name;
        this.values = values;
    }
}
