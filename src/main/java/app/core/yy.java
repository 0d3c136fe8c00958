package app.core;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Short names for kotlinx.coroutines' systemProp and Room's FlowUtil.createFlow.
 */
public final class yy {
    private yy() {
    }

    /** The long system property, or defaultValue when unset; fails outside minValue..maxValue. */
    public static long w(String propertyName, long defaultValue, long minValue, long maxValue) {
        return SystemPropsKt.systemProp(propertyName, defaultValue, minValue, maxValue);
    }

    /** Room's FlowUtil.createFlow outside a transaction: re-runs block whenever tables change. */
    public static <R> Flow<R> h(RoomDatabase db, String[] tables, Function1<? super SQLiteConnection, ? extends R> block) {
        return FlowUtil.createFlow(db, false, tables, block);
    }
}
