/*
 * Writes DallaTiaPushDeviceModel objects in two native calls. The first sends the four strings
 * with flag 1, and the second sends pushOn with flag 2 and the real key, completing the record.
 * Column ids come from DallaTiaPushDeviceModelEntityInfo, and a null string is sent with id 0 so
 * it is skipped.
 */
package com.dallatia.smartcam.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class DallaTiaPushDeviceModelCursor extends Cursor<DallaTiaPushDeviceModel> {
    private static final DallaTiaPushDeviceModelEntityInfo.DallaTiaPushDeviceModelIdGetter idGetter = DallaTiaPushDeviceModelEntityInfo.idGetter;
    private static final int userIdColumn = DallaTiaPushDeviceModelEntityInfo.userIdProperty.id;
    private static final int uuidColumn = DallaTiaPushDeviceModelEntityInfo.uuidProperty.id;
    private static final int accessTokenColumn = DallaTiaPushDeviceModelEntityInfo.accessTokenProperty.id;
    private static final int filterBeanColumn = DallaTiaPushDeviceModelEntityInfo.filterBeanProperty.id;
    private static final int pushOnColumn = DallaTiaPushDeviceModelEntityInfo.pushOnProperty.id;

    // First call writes the strings; the last call stores pushOn and returns the entity id.
    @Override
    public final long put(DallaTiaPushDeviceModel entity) {
        String userId = entity.userId;
        int __id1 = userId != null ? userIdColumn : 0;
        String uuid = entity.uuid;
        int __id2 = uuid != null ? uuidColumn : 0;
        String accessToken = entity.accessToken;
        int __id3 = accessToken != null ? accessTokenColumn : 0;
        String filterBean = entity.filterBean;
        int __id4 = filterBean != null ? filterBeanColumn : 0;
        // The opening call uses key 0; only the completing call carries the entity's key.
        collect400000(this.cursor, 0, 1, __id1, userId, __id2, uuid, __id3, accessToken, __id4,
                filterBean);

        Long primaryKey = entity.primaryKey;
        // collect004000 carries four long slots. pushOn fills the first, and the zero ids leave
        // the other three unused. A null primaryKey is sent as 0 so the store assigns a new id,
        // which is then written back into the entity.
        long insertId = collect004000(this.cursor, primaryKey != null ? primaryKey : 0, 2, pushOnColumn,
                entity.pushOn, 0, 0, 0, 0, 0, 0);
        entity.primaryKey = insertId;
        return insertId;
    }

    @Override
    public final long getId(DallaTiaPushDeviceModel entity) {
        // Goes through the shared id getter instance supplied by the entity info class.
        return idGetter.getId(entity);
    }

    public DallaTiaPushDeviceModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DallaTiaPushDeviceModelEntityInfo.INSTANCE, boxStore);
    }

    static final class DallaTiaPushDeviceModelCursorFactory implements io.objectbox.internal.CursorFactory<DallaTiaPushDeviceModel> {
        @Override
        public final Cursor<DallaTiaPushDeviceModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DallaTiaPushDeviceModelCursor(tx, cursor, boxStore);
        }
    }
}
