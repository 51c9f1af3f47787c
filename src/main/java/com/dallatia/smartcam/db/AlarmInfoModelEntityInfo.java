/*
 * Describes the AlarmInfoModel entity to the object store: its class, name, property list, id
 * property, id getter and cursor factory. Each Property pairs a list position with a store
 * property id, and AlarmInfoModelCursor reads those ids as its column numbers, so changing an id
 * here changes where the cursor writes. The static fields depend on declaration order. INSTANCE is
 * built before any Property because every Property constructor receives it and would get null if
 * it were declared later.
 */
package com.dallatia.smartcam.db;

import com.dallatia.smartcam.model.alarmmodel.FaceAlarmConverter;
import com.dallatia.smartcam.model.alarmmodel.FaceAlarmInfo;

public final class AlarmInfoModelEntityInfo implements io.objectbox.EntityInfo<AlarmInfoModel> {
    public static final Class<AlarmInfoModel> entityClass = AlarmInfoModel.class;
    public static final io.objectbox.internal.CursorFactory<AlarmInfoModel> cursorFactory = new AlarmInfoModelCursor.AlarmInfoModelCursorFactory();
    static final AlarmInfoModelIdGetter idGetter = new AlarmInfoModelIdGetter();
    public static final AlarmInfoModelEntityInfo INSTANCE = new AlarmInfoModelEntityInfo();
    /**
     * Arguments are list position, property id, Java type, name, id flag and stored name. Here
     * true marks primaryKey as the entity id, a Long whose null or 0 value means the object is not
     * yet stored.
     */
    public static final io.objectbox.Property<AlarmInfoModel> primaryKeyProperty = new io.objectbox.Property<>(INSTANCE, 0, 1, Long.class, "primaryKey", true, "primaryKey");
    public static final io.objectbox.Property<AlarmInfoModel> pushIDProperty = new io.objectbox.Property<>(INSTANCE, 1, 2, String.class,
            "pushID");
    public static final io.objectbox.Property<AlarmInfoModel> channelIDProperty = new io.objectbox.Property<>(INSTANCE, 2, 3, String.class,
            "channelID");
    public static final io.objectbox.Property<AlarmInfoModel> channelIndexProperty = new io.objectbox.Property<>(INSTANCE, 3, 4, String.class,
            "channelIndex");
    public static final io.objectbox.Property<AlarmInfoModel> alarmTypeContentProperty = new io.objectbox.Property<>(INSTANCE, 4, 5, String.class,
            "alarmTypeContent");
    public static final io.objectbox.Property<AlarmInfoModel> alarmTypeProperty = new io.objectbox.Property<>(INSTANCE, 5, 6, int.class,
            "alarmType");
    public static final io.objectbox.Property<AlarmInfoModel> alarmTimeFormatProperty = new io.objectbox.Property<>(INSTANCE, 6, 7, String.class,
            "alarmTimeFormat");
    public static final io.objectbox.Property<AlarmInfoModel> channelNameProperty = new io.objectbox.Property<>(INSTANCE, 7, 8, String.class,
            "channelName");
    public static final io.objectbox.Property<AlarmInfoModel> ioNameProperty = new io.objectbox.Property<>(INSTANCE, 8, 9, String.class,
            "ioName");
    public static final io.objectbox.Property<AlarmInfoModel> hddsnProperty = new io.objectbox.Property<>(INSTANCE, 9, 10, String.class,
            "hddsn");
    public static final io.objectbox.Property<AlarmInfoModel> hddSubTypeProperty = new io.objectbox.Property<>(INSTANCE, 10, 11, String.class,
            "hddSubType");
    public static final io.objectbox.Property<AlarmInfoModel> hddmodelProperty = new io.objectbox.Property<>(INSTANCE, 11, 12, String.class,
            "hddmodel");
    public static final io.objectbox.Property<AlarmInfoModel> pushTypeProperty = new io.objectbox.Property<>(INSTANCE, 12, 13, int.class,
            "pushType");
    public static final io.objectbox.Property<AlarmInfoModel> alarmTimeProperty = new io.objectbox.Property<>(INSTANCE, 13, 14, long.class,
            "alarmTime");
    public static final io.objectbox.Property<AlarmInfoModel> nowTimeProperty = new io.objectbox.Property<>(INSTANCE, 14, 15, long.class,
            "nowTime");
    public static final io.objectbox.Property<AlarmInfoModel> selectedProperty = new io.objectbox.Property<>(INSTANCE, 15, 16, boolean.class,
            "selected");
    public static final io.objectbox.Property<AlarmInfoModel> deviceNameProperty = new io.objectbox.Property<>(INSTANCE, 16, 17, String.class,
            "deviceName");
    /**
     * Position 17 but property id 19, while faceAlarmInfo below has position 18 and id 18.
     * Positions and ids are therefore not interchangeable, and the cursor's timeDiffColumn
     * resolves to 19.
     */
    public static final io.objectbox.Property<AlarmInfoModel> timeDiffProperty = new io.objectbox.Property<>(INSTANCE, 17, 19, String.class, "timeDiff");
    /**
     * Stored as a String column. The trailing converter and custom type tell the store to map
     * FaceAlarmInfo values through FaceAlarmConverter.
     */
    public static final io.objectbox.Property<AlarmInfoModel> faceAlarmInfoProperty = new io.objectbox.Property<>(INSTANCE, 18, 18, String.class,
            "faceAlarmInfo", false, "faceAlarmInfo", FaceAlarmConverter.class, FaceAlarmInfo.class);
    /**
     * Lists the properties in position order, 0 through 18, matching each Property's first
     * argument.
     */
    public static final io.objectbox.Property<AlarmInfoModel>[] allProperties = new io.objectbox.Property[]{primaryKeyProperty, pushIDProperty, channelIDProperty,
            channelIndexProperty, alarmTypeContentProperty, alarmTypeProperty, alarmTimeFormatProperty, channelNameProperty,
            ioNameProperty, hddsnProperty, hddSubTypeProperty, hddmodelProperty, pushTypeProperty, alarmTimeProperty,
            nowTimeProperty, selectedProperty, deviceNameProperty, timeDiffProperty, faceAlarmInfoProperty};
    /**
     * Alias of primaryKeyProperty, so getIdProperty returns the same object.
     */
    public static final io.objectbox.Property<AlarmInfoModel> idProperty = primaryKeyProperty;

    @Override
    public final int getEntityId() {
        // The entity's fixed id in the store model, distinct from ChannelModel, which returns 1.
        return 5;
    }

    @Override
    public final String getEntityName() {
        return "AlarmInfoModel";
    }

    @Override
    public final String getDbName() {
        // The stored name equals the entity name, so this class maps to a store entity of the same
        // name.
        return "AlarmInfoModel";
    }

    @Override
    public final io.objectbox.Property<AlarmInfoModel> getIdProperty() {
        return idProperty;
    }

    @Override
    public final Class<AlarmInfoModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public final io.objectbox.internal.IdGetter<AlarmInfoModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public final io.objectbox.internal.CursorFactory<AlarmInfoModel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final io.objectbox.Property<AlarmInfoModel>[] getAllProperties() {
        // Returns the shared static array itself, so changing its contents would affect every
        // caller.
        return allProperties;
    }

    /**
     * Used by the store to read ids. getPrimaryKey is static so that AlarmInfoModelCursor.getId
     * can call it without an instance.
     */
    static final class AlarmInfoModelIdGetter implements io.objectbox.internal.IdGetter<AlarmInfoModel> {
        @Override
        public final long getId(AlarmInfoModel entity) {
            return getPrimaryKey(entity);
        }

        public static long getPrimaryKey(AlarmInfoModel entity) {
            Long primaryKey = entity.primaryKey;
            // Unboxing a null Long would throw, so a missing key is reported as 0, the value the
            // store treats as a new object.
            return primaryKey != null ? primaryKey : 0;
        }
    }
}
