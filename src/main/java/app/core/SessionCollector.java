/*
 * Runs a block against the holder's database. collect opens a writable database from the
 * SupportSQLiteOpenHelper, wraps it in a SupportSQLiteConnection inside a SqlSession, and invokes
 * the block with the given continuation; close closes that helper.
 */
package app.core;

import androidx.room.driver.SupportSQLiteConnection;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SessionCollector implements ConnectionCollector, AutoCloseable {
    public final PlayerHolder source;

    public SessionCollector(PlayerHolder source) {
        this.source = source;
    }

    @Override
    public final Object collect(boolean flag, Function2 block, Continuation continuation) {
        SupportSQLiteOpenHelper databaseHelper = (SupportSQLiteOpenHelper) this.source.helper;
        // getClass serves as a null check on the helper; each collect call builds a new session
        // wrapper.
        databaseHelper.getClass();
        return block.invoke(new SqlSession(new SupportSQLiteConnection(databaseHelper.getWritableDatabase())), continuation);
    }

    @Override
    public final void close() throws IOException {
        ((SupportSQLiteOpenHelper) this.source.helper).close();
    }
}
