/*
 * Maps the DallaTiaPushDeviceModel class onto its stored ObjectBox entity. Static Property
 * descriptors give each field's ordinal, property id, Java type and stored name. The overridden
 * getters hand these, the id getter and the cursor factory to the store that
 * ObjectBoxModel.buildModel registers through INSTANCE. PushDbHelper builds its uuid queries
 * directly from uuidProperty.
 */
package com.dallatia.smartcam.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes DallaTiaPushDeviceModel. Entity id 6 and each property id must match its block in
 * ObjectBoxModel.
 */
public final class DallaTiaPushDeviceModelEntityInfo implements EntityInfo<DallaTiaPushDeviceModel> {

    public final static Class<DallaTiaPushDeviceModel> entityClass = DallaTiaPushDeviceModel.class;

    public static final com.dallatia.smartcam.db.DallaTiaPushDeviceModelEntityInfo INSTANCE = new com.dallatia.smartcam.db.DallaTiaPushDeviceModelEntityInfo();

    /**
     * Ordinal 0 and property id 1; the extra true argument marks it as the id property, which
     * idProperty and getIdProperty return.
     */
    public static final Property<DallaTiaPushDeviceModel> primaryKeyProperty = new Property<>(INSTANCE, 0, 1, Long.class, "primaryKey", true, "primaryKey");

    public final static Property<DallaTiaPushDeviceModel> userIdProperty = new Property<>(INSTANCE, 1, 2, String.class, "userId");

    public final static Property<DallaTiaPushDeviceModel> uuidProperty = new Property<>(INSTANCE, 2, 3, String.class, "uuid");

    /**
     * Ordinals follow the array order below while ids do not: accessToken is ordinal 3 with id 5,
     * filterBean ordinal 4 with id 6, and pushOn ordinal 5 with id 4.
     */
    public final static Property<DallaTiaPushDeviceModel> accessTokenProperty = new Property<>(INSTANCE, 3, 5, String.class, "accessToken");

    public final static Property<DallaTiaPushDeviceModel> filterBeanProperty = new Property<>(INSTANCE, 4, 6, String.class, "filterBean");

    public final static Property<DallaTiaPushDeviceModel> pushOnProperty = new Property<>(INSTANCE, 5, 4, int.class, "pushOn");

    /**
     * Listed in ordinal order 0 to 5, so each descriptor's position here equals the ordinal passed
     * to its constructor.
     */
    public final static Property<DallaTiaPushDeviceModel>[] allProperties = new Property[]{
        primaryKeyProperty,
        userIdProperty,
        uuidProperty,
        accessTokenProperty,
        filterBeanProperty,
        pushOnProperty
    };

    public final static Property<DallaTiaPushDeviceModel> idProperty = primaryKeyProperty;

    @Override
    public Class<DallaTiaPushDeviceModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "DallaTiaPushDeviceModel";
    }

    @Override
    public String getDbName() {
        return "DallaTiaPushDeviceModel";
    }

    @Override
    public Property<DallaTiaPushDeviceModel> getIdProperty() {
        return idProperty;
    }

    @Override
    public int getEntityId() {
        return 6;
    }

    @Override
    public Property<DallaTiaPushDeviceModel>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<DallaTiaPushDeviceModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DallaTiaPushDeviceModel> getCursorFactory() {
        return cursorFactory;
    }

    public final static CursorFactory<DallaTiaPushDeviceModel> cursorFactory = new DallaTiaPushDeviceModelCursor.DallaTiaPushDeviceModelCursorFactory();

    static final class DallaTiaPushDeviceModelIdGetter implements IdGetter<DallaTiaPushDeviceModel> {

        @Override
        public long getId(DallaTiaPushDeviceModel object) {
            Long primaryKey = object.primaryKey;
            // A null key becomes 0, which ObjectBox reads as a not-yet-stored object, so put
            // assigns a new id instead of overwriting an existing row.
            return primaryKey != null ? primaryKey : 0;
        }
    }

    final static DallaTiaPushDeviceModelIdGetter idGetter = new DallaTiaPushDeviceModelIdGetter();

}
