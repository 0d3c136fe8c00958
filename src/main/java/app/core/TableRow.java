package app.core;

import java.util.List;

/** One standings table: the group's name, its column titles and its team rows. */
public final class TableRow {
    public final String name;
    public final List<String> headers;
    public final List<SizedItem> rows;

    public TableRow(String name, List<String> headers, List<SizedItem> rows) {
        this.name = name;
        this.headers = headers;
        this.rows = rows;
    }
}
