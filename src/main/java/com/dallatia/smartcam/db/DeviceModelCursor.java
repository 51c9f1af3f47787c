/*
 * Writes DeviceModel objects in two native calls on one cursor. The first call, with flag 1, sends
 * uuid, devName, address and userName. The second, with flag 2, sends password, pushID, port,
 * pushType, pushOn and the entity's key, completing the put and returning the id, which is written
 * back into the entity. A null string gets id 0 so that property is skipped.
 */
package com.dallatia.smartcam.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class DeviceModelCursor extends Cursor<DeviceModel> {
    private static final DeviceModelEntityInfo.DeviceModelIdGetter idGetter = DeviceModelEntityInfo.idGetter;
    private static final int uuidColumn = DeviceModelEntityInfo.uuidProperty.id;
    private static final int devNameColumn = DeviceModelEntityInfo.devNameProperty.id;
    private static final int addressColumn = DeviceModelEntityInfo.addressProperty.id;
    private static final int portColumn = DeviceModelEntityInfo.portProperty.id;
    private static final int userNameColumn = DeviceModelEntityInfo.userNameProperty.id;
    private static final int passwordColumn = DeviceModelEntityInfo.passwordProperty.id;
    private static final int pushIDColumn = DeviceModelEntityInfo.pushIdProperty.id;
    private static final int pushTypeColumn = DeviceModelEntityInfo.pushTypeProperty.id;
    private static final int pushOnColumn = DeviceModelEntityInfo.pushOnProperty.id;

    // First call writes a batch of strings; the last call stores the rest and returns the entity id.
    @Override
    public final long put(DeviceModel entity) {
        String uuid = entity.uuid;
        int __id1 = uuid != null ? uuidColumn : 0;
        String devName = entity.devName;
        int __id2 = devName != null ? devNameColumn : 0;
        String address = entity.address;
        int __id3 = address != null ? addressColumn : 0;
        String userName = entity.userName;
        int __id4 = userName != null ? userNameColumn : 0;
        // Opening call with key 0 and flag 1; no id is assigned yet.
        collect400000(this.cursor, 0, 1, __id1, uuid, __id2, devName, __id3, address, __id4, userName);

        Long primaryKey = entity.primaryKey;
        String password = entity.password;
        int __id6 = password != null ? passwordColumn : 0;
        String pushID = entity.pushID;
        int __id7 = pushID != null ? pushIDColumn : 0;
        // Only two of the three string slots are used, and the three int values travel in the long
        // slots as port, pushType and pushOn. With the constructor defaults this sends port 9000
        // and pushType -1. A null primaryKey is sent as 0 to request a new id.
        long insertId = collect313311(cursor, primaryKey != null ? primaryKey : 0, 2, __id6, password,
                __id7, pushID, 0, null, 0, null, portColumn, entity.port, pushTypeColumn,
                entity.pushType, pushOnColumn, entity.pushOn, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.primaryKey = insertId;
        return insertId;
    }

    @Override
    public final long getId(DeviceModel entity) {
        // Delegates to the shared id getter, so a null primaryKey reads as 0.
        return idGetter.getId(entity);
    }

    public DeviceModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceModelEntityInfo.INSTANCE, boxStore);
    }

    /**
     * Lets the store build a DeviceModelCursor for each transaction that needs one.
     */
    static final class DeviceModelCursorFactory implements io.objectbox.internal.CursorFactory<DeviceModel> {
        @Override
        public final Cursor<DeviceModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeviceModelCursor(tx, cursor, boxStore);
        }
    }
}
