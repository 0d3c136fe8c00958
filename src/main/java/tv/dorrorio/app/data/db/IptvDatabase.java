/*
 * Declares the Room database and its six abstract DAO accessors, for channels, EPG, profiles,
 * sources, VOD and watch history, whose bodies IptvDatabase_Impl supplies.
 */
package tv.dorrorio.app.data.db;

import app.core.ClockSource;
import app.core.DaoProvider;
import app.core.EpgDao;
import app.core.HttpCacheStore;
import app.core.ProbeStatus;
import app.core.ProfileStore;

import androidx.room.RoomDatabase;

public abstract class IptvDatabase extends RoomDatabase {
    public abstract DaoProvider channelDao();

    public abstract EpgDao epgDao();

    public abstract ProfileStore profileDao();

    public abstract HttpCacheStore sourceDao();

    public abstract ProbeStatus vodDao();

    public abstract ClockSource watchHistoryDao();
}
