/*
 * Packs many small one-argument functions into one Function1, and the integer kind given at
 * construction picks which one runs. Each invoke call casts its argument to the type that kind
 * expects, so an argument of the wrong type fails with ClassCastException. The kinds configure
 * JSON builders, clear or query SQLite statements, label a remote client, or read a field from a
 * VOD or a sports match. Any throwable from a branch is rethrown unchanged, checked exceptions
 * included.
 */
package app.core;

import java.util.Arrays;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.builders.SetBuilder;
import kotlinx.serialization.json.JsonBuilder;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.SetsKt;

public final class ActionDispatcher2 implements Function1
{
    /**
     * Picks the branch in invoke; it is final, so one instance always does the same job.
     */
    public final int kind;
    
    public ActionDispatcher2(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object invoke(final Object value) {
        try {
            switch (this.kind) {
                // Kinds 10 and 3 set the same two options: unknown JSON keys are ignored and
                // lenient parsing is allowed.
                case 10: {
                    final JsonBuilder builder = (JsonBuilder)value;
                    Intrinsics.checkNotNullParameter(builder, "");
                    builder.setIgnoreUnknownKeys(true);
                    builder.setLenient(true);
                    return Unit.INSTANCE;
                }
                // Deletes every row of watch_history; the finally block closes the statement even
                // when step throws.
                case 9: {
                    final SQLiteConnection connection = (SQLiteConnection)value;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    final SQLiteStatement statement = connection.prepare("DELETE FROM watch_history");
                    try {
                        statement.step();
                    }
                    finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // Unlike kinds 3 and 10, this kind turns on encoding of default values instead of
                // lenient parsing.
                case 8: {
                    final JsonBuilder builder = (JsonBuilder)value;
                    Intrinsics.checkNotNullParameter(builder, "");
                    builder.setIgnoreUnknownKeys(true);
                    builder.setEncodeDefaults(true);
                    return Unit.INSTANCE;
                }
                // Collects column 0 of every row, narrowed from long to int, into a set, so
                // repeated ids collapse to one entry; no rows gives an empty set.
                case 7: {
                    final SQLiteStatement statement = (SQLiteStatement)value;
                    Intrinsics.checkNotNullParameter(statement, "statement");
                    final SetBuilder list = new SetBuilder();
                    while (statement.step()) {
                        list.add((int)statement.getLong(0));
                    }
                    return SetsKt.build(list);
                }
                // Returns the boolean from step, which is true when the statement produced a row.
                case 6: {
                    final SQLiteStatement statement = (SQLiteStatement)value;
                    Intrinsics.checkNotNullParameter(statement, "");
                    return statement.step();
                }
                // Passes the client name and a suffix to appendTwo; the suffix is ' (paused)' when
                // the client is not logged in and empty otherwise.
                case 5: {
                    final RemoteApiClient wp = (RemoteApiClient)value;
                    Intrinsics.checkNotNullParameter(wp, "");
                    final String s = wp.isLoggedIn() ? "" : " (paused)";
                    return CoreUtils.appendTwo(new StringBuilder(), wp.name, s);
                }
                case 4: {
                    return String.format("", Arrays.copyOf(new Object[] { (Byte)value }, 1));
                }
                case 3: {
                    final JsonBuilder builder = (JsonBuilder)value;
                    Intrinsics.checkNotNullParameter(builder, "");
                    builder.setIgnoreUnknownKeys(true);
                    builder.setLenient(true);
                    return Unit.INSTANCE;
                }
                // Kinds 2, 1 and 0 each read one field: the VOD stream id, the match start time,
                // and whether the match state is anything other than LIVE.
                case 2: {
                    final IptvVod vod = (IptvVod)value;
                    Intrinsics.checkNotNullParameter(vod, "");
                    return vod.getStreamId();
                }
                case 1: {
                    return ((SportsMatch)value).startMs;
                }
                case 0: {
                    return ((SportsMatch)value).state != ChannelType.LIVE;
                }
                // Any other kind, negative ones included, rejects null and returns true for every
                // other argument.
                default: {
                    Intrinsics.checkNotNullParameter(value, "");
                    return Boolean.TRUE;
                }
            }
        }
        catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T)t;
    }
}
