package app.core;

import java.util.Arrays;

import tv.dorrorio.app.data.model.iptv.IptvVod;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.builders.SetBuilder;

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
                    final QM builder = (QM)value;
                    SH.v(builder, "");
                    builder.c = true;
                    builder.d = true;
                    return Unit.INSTANCE;
                }
                case 9: {
                    final Ob0 connection = (Ob0)value;
                    SH.v(connection, "_connection");
                    final gc0 statement = connection.c0("DELETE FROM watch_history");
                    try {
                        statement.T();
                    }
                    finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    final QM builder = (QM)value;
                    SH.v(builder, "");
                    builder.c = true;
                    builder.a = true;
                    return Unit.INSTANCE;
                }
                case 7: {
                    final gc0 statement = (gc0)value;
                    SH.v(statement, "statement");
                    final SetBuilder list = new SetBuilder();
                    while (statement.T()) {
                        list.add((int)statement.H(0));
                    }
                    return SH.g(list);
                }
                case 6: {
                    final gc0 statement = (gc0)value;
                    SH.v(statement, "");
                    return statement.T();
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
                    final QM builder = (QM)value;
                    SH.v(builder, "");
                    builder.c = true;
                    builder.d = true;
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
                    SH.v((Fx0)value, "");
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
