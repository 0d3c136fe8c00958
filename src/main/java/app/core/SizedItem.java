package app.core;

import java.util.List;

/** One team of a standings table: its rank (value), name and one value per column. */
public final class SizedItem {
    public final String value;
    public final String team;
    public final List<String> values;

    public SizedItem(String value, String team, List<String> values) {
        this.value = value;
        this.team = team;
        this.values = values;
    }

    public final String getRank() {
        return this.value;
    }
}
