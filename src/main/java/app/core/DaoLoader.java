/*
 * Builds one DAO of the IPTV database when invoked. Each instance is a Function0 bound to one
 * database and one kind, and invoke passes the database to the create method that matches the
 * kind. Kinds 0 to 4 each have their own case.
 */
package app.core;

import kotlin.jvm.functions.Function0;

import tv.dorrorio.app.data.db.IptvDatabase_Impl;

/** Builds one DAO of the database on first use: 0 sources, 1 channels, 2 EPG, 3 VOD, 4 history, 5 profiles. */
public final class DaoLoader implements Function0 {
    public final IptvDatabase_Impl database;
    public final int kind;

    public DaoLoader(IptvDatabase_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return IptvDatabase_Impl.createSourceDao(this.database);
            case 1:
                return IptvDatabase_Impl.createChannelDao(this.database);
            case 2:
                return IptvDatabase_Impl.createEpgDao(this.database);
            case 3:
                return IptvDatabase_Impl.createVodDao(this.database);
            case 4:
                return IptvDatabase_Impl.createWatchHistoryDao(this.database);
            // Every kind outside 0 to 4, including 5, negative values and larger numbers, builds
            // the profile DAO.
            default:
                return IptvDatabase_Impl.createProfileDao(this.database);
        }
    }
}
