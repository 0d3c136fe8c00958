package tv.dorrorio.app.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;

import app.core.DbMigration;

/**
 * Builds the app's database: the body of the IptvDatabase definition of the Koin module. Room
 * finds IptvDatabase_Impl by its name.
 */
public final class IptvDatabaseFactory {
    public static final String DATABASE_NAME = "dorrorio_iptv.db";

    private IptvDatabaseFactory() {
    }

    public static IptvDatabase create(Context context) {
        // A database older than the first migration below has no path to version 14; it is
        // rebuilt empty, and the sources sync again.
        return Room.databaseBuilder(context.getApplicationContext(), IptvDatabase.class, DATABASE_NAME)
                .addMigrations(migrations())
                .fallbackToDestructiveMigration(true)
                .build();
    }

    /** The app's schema steps, DbMigration cases 0 to 7, version 6 to 14. */
    public static Migration[] migrations() {
        Migration[] migrations = new Migration[8];
        for (int step = 0; step < 8; step++) {
            migrations[step] = new DbMigration(6 + step, 7 + step, step);
        }
        return migrations;
    }
}
