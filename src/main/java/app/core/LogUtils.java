package app.core;

import kotlin.jvm.functions.Function1;

/**
 * Sort keys of the match lists, used in pairs with Tm.j (compareBy): the even ids put live
 * matches first (false sorts before true), the odd ids then order by start time.
 */
public final class LogUtils implements Function1<Object, Comparable<?>> {
    public final int id;

    public LogUtils(int id) {
        this.id = id;
    }

    @Override
    public final Comparable<?> invoke(Object item) {
        SportsMatch match = (SportsMatch) item;
        if (id % 2 == 0) {
            return match.state != ChannelType.LIVE;
        }
        return match.startMs;
    }
}
