package app.core;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Opens a database through its open helper (Room's SupportSQLiteDriver in the copied room code):
 * helper is that SupportSQLiteOpenHelper. (EngageTask names an Engage item builder with the same
 * name; that is another class.)
 */
public final class PlayerHolder {
    public final SupportSQLiteOpenHelper helper;

    public PlayerHolder(SupportSQLiteOpenHelper helper) {
        this.helper = helper;
    }
}
