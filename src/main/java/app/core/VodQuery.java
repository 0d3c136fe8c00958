package app.core;

import java.util.ArrayList;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Read queries on iptv_vod that IptvSyncService's browse and search members run; kind selects the
 * query. number is the row limit, or for kind 0 the offset of the page; text is the category
 * (kind 0, null: the whole source), the searched words (kinds 1, 2) or the seriesId (kind 6).
 * Kinds: 0 category page, 1 search of every source, 2 search of one source, 3 movies, 4 series,
 * 5 best rated, 6 episodes of a series, 7 series category names, 8 every row of the source.
 * Rows come back as IptvVodEntity, kind 7 as names.
 */
public final class VodQuery implements Function1<SQLiteConnection, Object> {
    /** Rows of one page of a category (IptvViewModel's LOAD_MORE_SIZE). */
    public static final int PAGE_SIZE = 1500;

    public final int number;
    public final int kind;
    public final long sourceId;
    public final String text;

    public VodQuery(int number, int kind, long sourceId, String text) {
        this.number = number;
        this.kind = kind;
        this.sourceId = sourceId;
        this.text = text;
    }

    /** The words as a LIKE pattern matching them anywhere, with % and _ taken literally. */
    private static String containsPattern(String words) {
        String trimmed = words == null ? "" : words.trim();
        return "%" + trimmed.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    @Override
    public Object invoke(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "_connection");
        SQLiteStatement statement;
        switch (kind) {
            case 0:
                // Same order as the first page (getByCategory), so the offset continues it.
                if (text == null) {
                    statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? ORDER BY addedAt DESC, name ASC LIMIT ? OFFSET ?");
                    statement.bindLong(1, sourceId);
                    statement.bindLong(2, PAGE_SIZE);
                    statement.bindLong(3, number);
                } else {
                    statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND groupTitle = ? ORDER BY addedAt DESC, name ASC LIMIT ? OFFSET ?");
                    statement.bindLong(1, sourceId);
                    statement.bindText(2, text);
                    statement.bindLong(3, PAGE_SIZE);
                    statement.bindLong(4, number);
                }
                return ProfileDao.readVods(statement);
            case 1:
                // One row per title even when it is filed under several categories; episodes are
                // found through their series.
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE name LIKE ? ESCAPE '\\' AND type != 'SERIES_EPISODE' GROUP BY sourceId, streamId ORDER BY name ASC LIMIT ?");
                statement.bindText(1, containsPattern(text));
                statement.bindLong(2, number);
                return ProfileDao.readVods(statement);
            case 2:
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND name LIKE ? ESCAPE '\\' AND type != 'SERIES_EPISODE' GROUP BY streamId ORDER BY name ASC LIMIT ?");
                statement.bindLong(1, sourceId);
                statement.bindText(2, containsPattern(text));
                statement.bindLong(3, number);
                return ProfileDao.readVods(statement);
            case 3:
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND type = 'MOVIE' GROUP BY streamId ORDER BY name ASC LIMIT ?");
                statement.bindLong(1, sourceId);
                statement.bindLong(2, number);
                return ProfileDao.readVods(statement);
            case 4:
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND type = 'SERIES' GROUP BY streamId ORDER BY name ASC LIMIT ?");
                statement.bindLong(1, sourceId);
                statement.bindLong(2, number);
                return ProfileDao.readVods(statement);
            case 5:
                // Best rated first; a rating that is not a number counts as 0.
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? AND type != 'SERIES_EPISODE' GROUP BY streamId ORDER BY CAST(rating AS REAL) DESC, addedAt DESC LIMIT ?");
                statement.bindLong(1, sourceId);
                statement.bindLong(2, number);
                return ProfileDao.readVods(statement);
            case 6:
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE seriesId = ? AND type = 'SERIES_EPISODE' GROUP BY sourceId, streamId ORDER BY season ASC, episode ASC, name ASC");
                statement.bindText(1, text == null ? "" : text);
                return ProfileDao.readVods(statement);
            case 8:
                statement = connection.prepare("SELECT * FROM iptv_vod WHERE sourceId = ? ORDER BY addedAt DESC, name ASC");
                statement.bindLong(1, sourceId);
                return ProfileDao.readVods(statement);
            default:
                statement = connection.prepare("SELECT DISTINCT groupTitle FROM iptv_vod WHERE type = 'SERIES' AND groupTitle != '' ORDER BY groupTitle ASC");
                try {
                    ArrayList result = new ArrayList();
                    while (statement.step()) {
                        result.add(statement.getText(0));
                    }
                    return result;
                } finally {
                    statement.close();
                }
        }
    }
}
