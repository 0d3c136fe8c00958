/*
 * One callback class whose id selects among unrelated single-argument functions. These are: URL
 * shortening, query-pair encoding, JSON builder settings, byte-to-hex formatting, a rounded
 * gradient drawable, Room reads and deletes on profiles, watch_later and profile_favorites, field
 * getters for favourite and watch-later entities, and ContentItem filters. Each branch casts the
 * argument to the type it expects, so a wrong type for an id throws ClassCastException. Any
 * throwable, checked or not, leaves invoke unchanged through sneakyThrow.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlinx.serialization.json.JsonBuilder;

import tv.dorrorio.app.data.db.entity.ProfileEntity;
import tv.dorrorio.app.data.db.entity.ProfileFavoriteEntity;
import tv.dorrorio.app.data.db.entity.WatchLaterEntity;
import tv.dorrorio.app.ui.player.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchFunction implements ResultCallback2 {
    /**
     * Selects the branch in invoke. Ids 25, 27, any id above 28 and negative ids all fall to the
     * default branch.
     */
    public final int id;

    public SwitchFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.id) {
                case 0: {
                    RegexMatch regexMatch = (RegexMatch) obj;
                    Intrinsics.checkNotNullParameter(regexMatch, "m");
                    // group() with no index is the whole matched text.
                    String group = regexMatch.matcher.group();
                    Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                    // Shortens the match to groups 1 and 2 of URL_HOST_PATTERN plus an ellipsis. When
                    // URL_HOST_PATTERN finds nothing, the fixed placeholder is returned instead.
                    RegexMatch partsMatch = UrlLinker.URL_HOST_PATTERN.find(group);
                    if (partsMatch != null) {
                        Object first = ((MatchGroups) partsMatch.getGroups()).get(1);
                        Object second = ((MatchGroups) partsMatch.getGroups()).get(2);
                        return "" + first + second + "/\u2026";
                    }
                    return "<url>";
                }
                case 1: {
                    Map.Entry entry = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry, "it");
                    Object key = entry.getKey();
                    // Only the value is URL-encoded as UTF-8, and the key is used as is. For
                    // example, key q with value "a b" gives "q=a+b".
                    String encoded = URLEncoder.encode((String) entry.getValue(), "UTF-8");
                    return key + "=" + encoded;
                }
                case 2:
                case 3: {
                    JsonBuilder jsonConfig = (JsonBuilder) obj;
                    Intrinsics.checkNotNullParameter(jsonConfig, "$this$Json");
                    // Cases 2 and 3 both make a kotlinx Json builder skip unknown keys and accept
                    // lenient input, then return Unit.
                    jsonConfig.setIgnoreUnknownKeys(true);
                    jsonConfig.setLenient(true);
                    return Unit.INSTANCE;
                }
                case 4:
                case 22: {
                    Byte b = (Byte) obj;
                    b.byteValue();
                    // Formats the byte as two lowercase hex digits. Formatter treats a negative
                    // Byte as unsigned, so 10 gives "0a" and -1 gives "ff".
                    return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
                }
                case 5: {
                    // The integer is the stroke width. The drawable is a top-left to bottom-right
                    // gradient between the two accent colours.
                    int strokeWidth = (Integer) obj;
                    int marker = PlayerActivity.stableMarker;
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
                    List palettes = AccentPalette.palettes;
                    int[] colors = {AccentPalette.primaryColor, AccentPalette.secondaryColor};
                    GradientDrawable drawable = new GradientDrawable(orientation, colors);
                    // Shape 0 is GradientDrawable.RECTANGLE, and its corners are rounded by 12
                    // pixels.
                    drawable.setShape(0);
                    drawable.setCornerRadius(12.0F);
                    // A width of 0 or less leaves the drawable without a stroke.
                    if (strokeWidth > 0) {
                        drawable.setStroke(strokeWidth, -16722689);
                    }
                    return drawable;
                }
                case 6:
                case 11: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Cases 6 and 11 both read every profile row in ascending id order.
                    SQLiteStatement statement = connection.prepare("SELECT * FROM profiles ORDER BY id ASC");
                    ArrayList list;
                    try {
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int colorIdxIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "colorIdx");
                        int startupTabIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startupTab");
                        int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            long profileId = statement.getLong(idIndex);
                            String name = statement.getText(nameIndex);
                            // colorIdx is stored as an integer column and narrowed from long to
                            // int.
                            int colorIdx = (int) statement.getLong(colorIdxIndex);
                            String startupTab = statement.getText(startupTabIndex);
                            long createdAt = statement.getLong(createdAtIndex);
                            list.add(new ProfileEntity(profileId, name, colorIdx, startupTab, createdAt));
                        }
                    } finally {
                        // The statement is closed even when a column lookup or row read throws.
                        statement.close();
                    }
                    return list;
                }
                case 7: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Reads all watch_later rows with no ORDER BY, so row order is whatever SQLite
                    // returns.
                    SQLiteStatement statement = connection.prepare("SELECT * FROM watch_later");
                    ArrayList list;
                    try {
                        int profileIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileId");
                        int sourceIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceId");
                        int streamIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamId");
                        int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                        int addedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "addedAt");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            long profileId = statement.getLong(profileIdIndex);
                            long sourceId = statement.getLong(sourceIdIndex);
                            String streamId = statement.getText(streamIdIndex);
                            String type = statement.getText(typeIndex);
                            long addedAt = statement.getLong(addedAtIndex);
                            list.add(new WatchLaterEntity(profileId, sourceId, streamId, type, addedAt));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 8: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Reads all profile_favorites rows unordered, three columns each.
                    SQLiteStatement statement = connection.prepare("SELECT * FROM profile_favorites");
                    ArrayList list;
                    try {
                        int profileIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "profileId");
                        int sourceIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sourceId");
                        int streamIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "streamId");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            long profileId = statement.getLong(profileIdIndex);
                            long sourceId = statement.getLong(sourceIdIndex);
                            String streamId = statement.getText(streamIdIndex);
                            list.add(new ProfileFavoriteEntity(profileId, sourceId, streamId));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 9: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SQLiteStatement statement = connection.prepare("DELETE FROM watch_later");
                    try {
                        // A single step runs the DELETE, which removes every watch_later row.
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    SQLiteStatement statement = connection.prepare("DELETE FROM profile_favorites");
                    try {
                        // Same pattern as case 9, clearing profile_favorites completely.
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 12: {
                    KeyedEntry keyedEntry = (KeyedEntry) obj;
                    Intrinsics.checkNotNullParameter(keyedEntry, "entry");
                    ConverterConfig config = ConverterDefaults.DEFAULT;
                    // Converts the entry's value through ValueConverter, and the key is not used.
                    return ValueConverter.convert(keyedEntry.value);
                }
                case 13: {
                    Iterable iterable = (Iterable) obj;
                    Intrinsics.checkNotNullParameter(iterable, "it");
                    // Returns a fresh iterator over the given iterable.
                    return iterable.iterator();
                }
                case 14:
                    // Identity: the argument comes back unchanged.
                    return obj;
                case 15:
                    // Yields Boolean true only for a null argument.
                    return obj == null;
                case 16: {
                    ProfileFavoriteEntity entity = (ProfileFavoriteEntity) obj;
                    Intrinsics.checkNotNullParameter(entity, "it");
                    // Cases 16 to 18 return profileId, sourceId and streamId of a favourite, and
                    // cases 19 to 21 return the same fields of a watch-later entry.
                    return entity.getProfileId();
                }
                case 17: {
                    ProfileFavoriteEntity entity = (ProfileFavoriteEntity) obj;
                    Intrinsics.checkNotNullParameter(entity, "it");
                    return entity.getSourceId();
                }
                case 18: {
                    ProfileFavoriteEntity entity = (ProfileFavoriteEntity) obj;
                    Intrinsics.checkNotNullParameter(entity, "it");
                    return entity.getStreamId();
                }
                case 19: {
                    WatchLaterEntity entity = (WatchLaterEntity) obj;
                    Intrinsics.checkNotNullParameter(entity, "it");
                    return entity.getProfileId();
                }
                case 20: {
                    WatchLaterEntity entity = (WatchLaterEntity) obj;
                    Intrinsics.checkNotNullParameter(entity, "it");
                    return entity.getSourceId();
                }
                case 21: {
                    WatchLaterEntity entity = (WatchLaterEntity) obj;
                    Intrinsics.checkNotNullParameter(entity, "it");
                    return entity.getStreamId();
                }
                case 23: {
                    ((Integer) obj).getClass();
                    int marker = FocusAwareGridView.stableMarker;
                    // Any non-null Integer yields true, while a null argument fails in the
                    // getClass call above.
                    return Boolean.TRUE;
                }
                case 24:
                case 26:
                case 28: {
                    ContentItem item = (ContentItem) obj;
                    Intrinsics.checkNotNullParameter(item, "it");
                    ContentType live = ContentType.LIVE;
                    // Cases 24, 26 and 28 keep every item whose type is anything other than LIVE.
                    return item.type != live;
                }
                default: {
                    ContentItem item = (ContentItem) obj;
                    Intrinsics.checkNotNullParameter(item, "it");
                    // The default branch returns the item's available flag.
                    return item.available;
                }
            }
        } catch (Throwable throwable) {
            // Rethrows the caught throwable unchanged, including checked ones such as
            // UnsupportedEncodingException.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as from URLEncoder) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
