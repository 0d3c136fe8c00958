// Stand-in for WorkManager's androidx.work.impl.WorkDatabase (the WorkManager runtime is not
// served here): the Room database of scheduled work; workSpecDao() gives the app's work-spec
// access.
package androidx.work.impl;

import androidx.room.RoomDatabase;

import app.core.WorkSpecAccess;

public abstract class WorkDatabase extends RoomDatabase {
    public abstract WorkSpecAccess workSpecDao();
}
