/*
 * Zero-argument callback over a TableCache whose behaviour is fixed by kind at construction: kinds
 * 0 and 1 only touch the cache and return Unit, and any other kind reports whether the Room
 * database can be used.
 */
package app.core;

import kotlin.Unit;

public final class DatabaseCallback implements Producer {
    public final int kind;
    public final TableCache database;

    public DatabaseCallback(TableCache tableCache, int i) {
        this.kind = i;
        this.database = tableCache;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getClass() on a null database throws NullPointerException, so this line acts as
                // a non-null check.
                this.database.getClass();
                return Unit.INSTANCE;
            case 1:
                this.database.getClass();
                return Unit.INSTANCE;
            default:
                TableCache tableCache = this.database;
                // True unless the database is in compatibility mode and not open; for example,
                // compatibility mode with a closed database gives false.
                return !tableCache.roomDatabase.inCompatibilityMode$room_runtime_release() || tableCache.roomDatabase.isOpenInternal();
        }
    }
}
