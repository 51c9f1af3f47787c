/*
 * Writes ChannelModel objects to the store in a single native call, since its one string and three
 * numeric values fit in one collect313311 slot set. The returned id is stored back into the
 * entity, and the nested factory builds one cursor per transaction.
 */
package com.dallatia.smartcam.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ChannelModelCursor extends Cursor<ChannelModel> {
    private static final ChannelModelEntityInfo.ChannelModelIdGetter idGetter = ChannelModelEntityInfo.idGetter;
    private static final int deviceKeyColumn = ChannelModelEntityInfo.deviceKeyProperty.id;
    private static final int channelNameColumn = ChannelModelEntityInfo.channelNameProperty.id;
    private static final int channelNOColumn = ChannelModelEntityInfo.channelNOProperty.id;
    private static final int streamTypeColumn = ChannelModelEntityInfo.streamTypeProperty.id;

    // Single call stores all values and returns the entity id.
    @Override
    public final long put(ChannelModel entity) {
        Long primaryKey = entity.primaryKey;
        String channelName = entity.channelName;
        int __id1 = channelName != null ? channelNameColumn : 0;
        // Flag 3 is flags 1 and 2 combined, so this one call both opens and completes the put. A
        // null primaryKey goes as 0 to request a new id. deviceKey, channelNO and streamType fill
        // the three long slots, and a null channelName gets id 0 so it is skipped.
        long insertId = collect313311(this.cursor, primaryKey != null ? primaryKey : 0, 3, __id1, channelName, 0,
                null, 0, null, 0, null, deviceKeyColumn, entity.deviceKey, channelNOColumn,
                entity.channelNO, streamTypeColumn, entity.streamType, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.primaryKey = insertId;
        return insertId;
    }

    @Override
    public final long getId(ChannelModel entity) {
        // A null key reads as 0, the same as in ChannelModelIdGetter.
        return ChannelModelEntityInfo.ChannelModelIdGetter.getPrimaryKey(entity);
    }

    public ChannelModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelModelEntityInfo.INSTANCE, boxStore);
    }

    static final class ChannelModelCursorFactory implements io.objectbox.internal.CursorFactory<ChannelModel> {
        @Override
        public final Cursor<ChannelModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChannelModelCursor(tx, cursor, boxStore);
        }
    }
}
