/*
 * Binds entity fields to Room delete and update statements for three operations chosen by kind:
 * deleting an IPTV source by id, rewriting every column of an IPTV source, or rewriting every
 * column of a profile. createQuery supplies the SQL for the chosen kind and bind fills its
 * placeholders, so each bind position must match the column order in the matching query string.
 * Room prepares the statement from createQuery and then calls bind once per entity, so one
 * instance serves one operation for its whole life.
 */
package app.core;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import tv.dorrorio.app.data.db.entity.IptvSourceEntity;
import tv.dorrorio.app.data.db.entity.ProfileEntity;

public final class EntityDeletionOrUpdateAdapter extends androidx.room.EntityDeleteOrUpdateAdapter<Object> {
    // 0: delete an IPTV source, 1: update an IPTV source, otherwise: update a profile
    public final int kind;

    /**
     * kind is fixed at construction, so a single instance always produces the same query and
     * binding layout.
     */
    public EntityDeletionOrUpdateAdapter(int kind) {
        super();
        this.kind = kind;
    }

    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final void bind(SQLiteStatement statement, Object item) {
        // The cast in each branch depends on kind, so passing an entity of the other type throws
        // ClassCastException before anything is bound.
        switch (this.kind) {
            case 0:
                IptvSourceEntity iptvSourceEntity = (IptvSourceEntity) item;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(iptvSourceEntity, "entity");
                // The delete query has a single placeholder, so only the id is bound.
                statement.bindLong(1, iptvSourceEntity.getId());
                return;
            case 1:
                IptvSourceEntity sourceEntity = (IptvSourceEntity) item;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(sourceEntity, "entity");
                statement.bindLong(1, sourceEntity.getId());
                statement.bindText(2, sourceEntity.getName());
                statement.bindText(3, sourceEntity.getType());
                statement.bindText(4, sourceEntity.getServerUrl());
                statement.bindText(5, sourceEntity.getUsername());
                statement.bindText(6, sourceEntity.getPassword());
                statement.bindText(7, sourceEntity.getM3uUrl());
                statement.bindText(8, sourceEntity.getMagPortalUrl());
                statement.bindText(9, sourceEntity.getMagMac());
                statement.bindText(10, sourceEntity.getMagDeviceId());
                statement.bindText(11, sourceEntity.getMagDeviceId2());
                statement.bindText(12, sourceEntity.getMagSerial());
                statement.bindText(13, sourceEntity.getUserAgent());
                statement.bindText(14, sourceEntity.getReferer());
                statement.bindText(15, sourceEntity.getEpgUrl());
                // The enabled flag is stored as an integer, 1 for true and 0 for false.
                statement.bindLong(16, sourceEntity.isEnabled() ? 1L : 0L);
                statement.bindLong(17, sourceEntity.getLastSynced());
                // Position 18 is the WHERE id; binding the same id at 1 and 18 leaves the key
                // unchanged and targets the existing row.
                statement.bindLong(18, sourceEntity.getId());
                return;
            default:
                ProfileEntity profileEntity = (ProfileEntity) item;
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(profileEntity, "entity");
                statement.bindLong(1, profileEntity.getId());
                statement.bindText(2, profileEntity.getName());
                statement.bindLong(3, profileEntity.getColorIdx());
                statement.bindText(4, profileEntity.getStartupTab());
                statement.bindLong(5, profileEntity.getCreatedAt());
                // As with sources, position 6 is the WHERE id and repeats the id bound at position
                // 1.
                statement.bindLong(6, profileEntity.getId());
                return;
        }
    }

    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `iptv_sources` WHERE `id` = ?";
            case 1:
                // OR ABORT makes a constraint violation abort this statement instead of replacing
                // or ignoring the row.
                return "UPDATE OR ABORT `iptv_sources` SET `id` = ?,`name` = ?,`type` = ?,`serverUrl` = ?,`username` = ?,`password` = ?,`m3uUrl` = ?,`magPortalUrl` = ?,`magMac` = ?,`magDeviceId` = ?,`magDeviceId2` = ?,`magSerial` = ?,`userAgent` = ?,`referer` = ?,`epgUrl` = ?,`isEnabled` = ?,`lastSynced` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`colorIdx` = ?,`startupTab` = ?,`createdAt` = ? WHERE `id` = ?";
        }
    }
}
