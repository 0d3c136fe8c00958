package app.core;

import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

public abstract class PhaseHandler extends RoomOpenDelegate {
    public final String label;
    public final String name;
    public final int priority;

    /**
     * The constructor arguments arrive as name, priority, label, not in field order. Keep call
     * sites matching this order.
     */
    public PhaseHandler(String str, int i, String str2) {
        super(i, str, str2);
        this.priority = i;
        this.name = str;
        this.label = str2;
    }

    /**
     * Every hook receives the connection it should act on.
     */
    public abstract RoomOpenDelegate.ValidationResult create(SQLiteConnection sQLiteConnection);

    /**
     * Creates all tables. It shares its signature with RoomOpenDelegate.onCreate, so Room calls it
     * a second time after createAllTables; the DDL uses IF NOT EXISTS, so that second run is a
     * no-op, and onResume is not reached from Room.
     */
    public abstract void onCreate(SQLiteConnection sQLiteConnection);

    public abstract void onDestroy(SQLiteConnection sQLiteConnection);

    public abstract void onPause(SQLiteConnection sQLiteConnection);

    public abstract void onResume(SQLiteConnection sQLiteConnection);

    public abstract void onStart(SQLiteConnection sQLiteConnection);

    public abstract void onStop(SQLiteConnection sQLiteConnection);

    // Room's hooks, each handed to the renamed hook above.
    @Override
    public final void createAllTables(SQLiteConnection connection) {
        onCreate(connection);
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        onStart(connection);
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        onPause(connection);
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        onStop(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        onDestroy(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        return create(connection);
    }
}
