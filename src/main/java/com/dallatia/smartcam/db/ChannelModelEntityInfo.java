/*
 * Describes ChannelModel to the object store, listing its five properties with positions 0 to 4
 * and property ids 1 to 5. ChannelModelCursor uses those ids as its column numbers. INSTANCE is
 * declared before the properties because each Property constructor takes it and static fields
 * initialize in textual order.
 */
package com.dallatia.smartcam.db;

public final class ChannelModelEntityInfo implements io.objectbox.EntityInfo<ChannelModel> {
    public static final Class<ChannelModel> entityClass = ChannelModel.class;
    public static final io.objectbox.internal.CursorFactory<ChannelModel> cursorFactory = new ChannelModelCursor.ChannelModelCursorFactory();
    static final ChannelModelEntityInfo.ChannelModelIdGetter idGetter = new ChannelModelEntityInfo.ChannelModelIdGetter();
    public static final ChannelModelEntityInfo INSTANCE = new ChannelModelEntityInfo();
    /**
     * primaryKey is the id property: position 0, id 1, and a Long flagged true as the entity id.
     */
    public static final io.objectbox.Property<ChannelModel> primaryKeyProperty = new io.objectbox.Property<>(INSTANCE, 0, 1, Long.class, "primaryKey", true, "primaryKey");
    public static final io.objectbox.Property<ChannelModel> deviceKeyProperty = new io.objectbox.Property<>(INSTANCE, 1, 2, long.class, "deviceKey");
    public static final io.objectbox.Property<ChannelModel> channelNameProperty = new io.objectbox.Property<>(INSTANCE, 2, 3, String.class, "channelName");
    public static final io.objectbox.Property<ChannelModel> channelNOProperty = new io.objectbox.Property<>(INSTANCE, 3, 4, int.class, "channelNO");
    public static final io.objectbox.Property<ChannelModel> streamTypeProperty = new io.objectbox.Property<>(INSTANCE, 4, 5, int.class, "streamType");
    public static final io.objectbox.Property<ChannelModel>[] allProperties = new io.objectbox.Property[]{primaryKeyProperty, deviceKeyProperty, channelNameProperty, channelNOProperty, streamTypeProperty};
    public static final io.objectbox.Property<ChannelModel> idProperty = primaryKeyProperty;

    @Override
    public final int getEntityId() {
        // Entity id 1 in the store model, distinct from AlarmInfoModel's 5.
        return 1;
    }

    @Override
    public final String getEntityName() {
        return "ChannelModel";
    }

    @Override
    public final String getDbName() {
        return "ChannelModel";
    }

    @Override
    public final io.objectbox.Property<ChannelModel> getIdProperty() {
        return idProperty;
    }

    @Override
    public final Class<ChannelModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public final io.objectbox.internal.IdGetter<ChannelModel> getIdGetter() {
        return idGetter;
    }

    @Override
    public final io.objectbox.internal.CursorFactory<ChannelModel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public final io.objectbox.Property<ChannelModel>[] getAllProperties() {
        // Returns the shared static array itself, so changing its contents would change it for
        // every caller.
        return allProperties;
    }

    static final class ChannelModelIdGetter implements io.objectbox.internal.IdGetter<ChannelModel> {
        @Override
        public final long getId(ChannelModel entity) {
            return getPrimaryKey(entity);
        }

        /**
         * Static so that ChannelModelCursor.getId can call it directly. A null key becomes 0, the
         * id the store uses for a new object.
         */
        public static long getPrimaryKey(ChannelModel entity) {
            Long primaryKey = entity.primaryKey;
            return primaryKey != null ? primaryKey : 0;
        }
    }
}
