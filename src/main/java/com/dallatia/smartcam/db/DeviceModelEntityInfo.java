/*
 * Describes the DeviceModel class to ObjectBox. Static Property descriptors give each field's
 * ordinal, property id, Java type and stored name, and the overridden getters hand these, the id
 * getter and the cursor factory to the store that ObjectBoxModel.buildModel registers through
 * INSTANCE. DbHelper queries devices through uuidProperty. Entity id 2 and each property id have
 * to agree with the DeviceModel block in ObjectBoxModel, or the descriptors would point at the
 * wrong stored fields.
 */
package com.dallatia.smartcam.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DeviceModelEntityInfo implements EntityInfo<DeviceModel> {

    public final static Class<DeviceModel> entityClass = DeviceModel.class;

    public static final com.dallatia.smartcam.db.DeviceModelEntityInfo INSTANCE = new com.dallatia.smartcam.db.DeviceModelEntityInfo();

    public static final Property<DeviceModel> primaryKeyProperty = new Property<>(INSTANCE, 0, 1, Long.class, "primaryKey", true, "primaryKey");

    /**
     * uuid is ordinal 1 yet property id 10, the same id ObjectBoxModel gives uuid; devName through
     * pushOn keep ids equal to their ordinals 2 to 9.
     */
    public final static Property<DeviceModel> uuidProperty = new Property<>(INSTANCE, 1, 10, String.class, "uuid");

    public final static Property<DeviceModel> devNameProperty = new Property<>(INSTANCE, 2, 2, String.class, "devName");

    public final static Property<DeviceModel> addressProperty = new Property<>(INSTANCE, 3, 3, String.class, "address");

    public final static Property<DeviceModel> portProperty = new Property<>(INSTANCE, 4, 4, int.class, "port");

    public final static Property<DeviceModel> userNameProperty = new Property<>(INSTANCE, 5, 5, String.class, "userName");

    public final static Property<DeviceModel> passwordProperty = new Property<>(INSTANCE, 6, 6, String.class, "password");

    /**
     * The Java field is named pushIdProperty, but the stored name is pushID, the spelling used in
     * the model.
     */
    public final static Property<DeviceModel> pushIdProperty = new Property<>(INSTANCE, 7, 7, String.class, "pushID");

    public final static Property<DeviceModel> pushTypeProperty = new Property<>(INSTANCE, 8, 8, int.class, "pushType");

    public final static Property<DeviceModel> pushOnProperty = new Property<>(INSTANCE, 9, 9, int.class, "pushOn");

    public final static Property<DeviceModel>[] allProperties = new Property[]{
        primaryKeyProperty,
        uuidProperty,
        devNameProperty,
        addressProperty,
        portProperty,
        userNameProperty,
        passwordProperty,
        pushIdProperty,
        pushTypeProperty,
        pushOnProperty
    };

    public final static Property<DeviceModel> idProperty = primaryKeyProperty;

    @Override
    public Class<DeviceModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "DeviceModel";
    }

    @Override
    public String getDbName() {
        return "DeviceModel";
    }

    @Override
    public Property<DeviceModel> getIdProperty() {
        return idProperty;
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public Property<DeviceModel>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<DeviceModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DeviceModel> getCursorFactory() {
        return cursorFactory;
    }

    public final static CursorFactory<DeviceModel> cursorFactory = new DeviceModelCursor.DeviceModelCursorFactory();

    final static class DeviceModelIdGetter implements IdGetter<DeviceModel> {

        @Override
        public long getId(DeviceModel object) {
            Long primaryKey = object.primaryKey;
            // A null key yields 0, the value ObjectBox treats as unsaved, so DbHelper.saveDevice
            // inserts such a model with a fresh id instead of updating an existing row.
            return primaryKey != null ? primaryKey : 0;
        }
    }

    final static DeviceModelIdGetter idGetter = new DeviceModelIdGetter();

}
