package app.core;

public abstract class PhaseHandler implements Callbacks {
    public final String label;
    public final String name;
    public final int priority;

    /**
     * The constructor arguments arrive as name, priority, label, not in field order. Keep call
     * sites matching this order.
     */
    public PhaseHandler(String str, int i, String str2) {
        this.priority = i;
        this.name = str;
        this.label = str2;
    }

    /**
     * Every hook receives the connection it should act on.
     */
    public abstract Session2 create(SQLiteConnection sQLiteConnection);

    public abstract void onCreate(SQLiteConnection sQLiteConnection);

    public abstract void onDestroy(SQLiteConnection sQLiteConnection);

    public abstract void onPause(SQLiteConnection sQLiteConnection);

    public abstract void onResume(SQLiteConnection sQLiteConnection);

    public abstract void onStart(SQLiteConnection sQLiteConnection);

    public abstract void onStop(SQLiteConnection sQLiteConnection);
}
