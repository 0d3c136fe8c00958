package app.core;

import java.util.Arrays;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.builders.SetBuilder;
import kotlinx.serialization.json.JsonBuilder;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ActionDispatcher2 implements Function1
{
    public final int kind;
    
    public ActionDispatcher2(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object invoke(final Object value) {
        try {
            switch (this.kind) {
                case 10: {
                    final JsonBuilder builder = (JsonBuilder)value;
                    SH.v(builder, "");
                    builder.setIgnoreUnknownKeys(true);
                    builder.setLenient(true);
                    return Unit.INSTANCE;
                }
                case 9: {
                    final SQLiteConnection connection = (SQLiteConnection)value;
                    SH.v(connection, "_connection");
                    final SQLiteStatement statement = connection.prepare("DELETE FROM watch_history");
                    try {
                        statement.step();
                    }
                    finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    final JsonBuilder builder = (JsonBuilder)value;
                    SH.v(builder, "");
                    builder.setIgnoreUnknownKeys(true);
                    builder.setEncodeDefaults(true);
                    return Unit.INSTANCE;
                }
                case 7: {
                    final SQLiteStatement statement = (SQLiteStatement)value;
                    SH.v(statement, "statement");
                    final SetBuilder list = new SetBuilder();
                    while (statement.step()) {
                        list.add((int)statement.getLong(0));
                    }
                    return SH.g(list);
                }
                case 6: {
                    final SQLiteStatement statement = (SQLiteStatement)value;
                    SH.v(statement, "");
                    return statement.step();
                }
                case 5: {
                    final RemoteApiClient wp = (RemoteApiClient)value;
                    SH.v(wp, "");
                    final String s = wp.isLoggedIn() ? "" : " (paused)";
                    return CoreUtils.appendTwo(new StringBuilder(), wp.name, s);
                }
                case 4: {
                    return String.format("", Arrays.copyOf(new Object[] { (Byte)value }, 1));
                }
                case 3: {
                    final JsonBuilder builder = (JsonBuilder)value;
                    SH.v(builder, "");
                    builder.setIgnoreUnknownKeys(true);
                    builder.setLenient(true);
                    return Unit.INSTANCE;
                }
                case 2: {
                    final IptvVod vod = (IptvVod)value;
                    SH.v(vod, "");
                    return vod.getStreamId();
                }
                case 1: {
                    return ((SportsMatch)value).startMs;
                }
                case 0: {
                    return ((SportsMatch)value).state != ChannelType.LIVE;
                }
                default: {
                    SH.v(value, "");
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
