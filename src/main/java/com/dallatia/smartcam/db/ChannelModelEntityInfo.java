package com.dallatia.smartcam.db;

public final class ChannelModelEntityInfo implements io.objectbox.c_2<ChannelModel> {
    public static final Class<ChannelModel> entityClass = ChannelModel.class;
    public static final io.objectbox.a.b_2<ChannelModel> cursorFactory = new ChannelModelCursor.ChannelModelCursorFactory();
    static final ChannelModelEntityInfo.ChannelModelIdGetter idGetter = new ChannelModelEntityInfo.ChannelModelIdGetter();
    /**
     * INSTANCE must stay above the properties, which use it while static fields initialize in
     * textual order.
     */
    public static final ChannelModelEntityInfo INSTANCE = new ChannelModelEntityInfo();
    public static final io.objectbox.g<ChannelModel> primaryKeyProperty = new io.objectbox.g<>(INSTANCE, Long.class, "primaryKey", "primaryKey");
    /**
     * Here both numbers rise together, and the first matches the property's position in
     * allProperties.
     */
    public static final io.objectbox.g<ChannelModel> deviceKeyProperty = new io.objectbox.g<>(INSTANCE, 1, 2, long.class, "deviceKey");
    public static final io.objectbox.g<ChannelModel> channelNameProperty = new io.objectbox.g<>(INSTANCE, 2, 3, String.class, "channelName");
    public static final io.objectbox.g<ChannelModel> channelNOProperty = new io.objectbox.g<>(INSTANCE, 3, 4, int.class, "channelNO");
    public static final io.objectbox.g<ChannelModel> streamTypeProperty = new io.objectbox.g<>(INSTANCE, 4, 5, int.class, "streamType");
    /**
     * Must follow the property fields; declared earlier, it would hold nulls.
     */
    public static final io.objectbox.g<ChannelModel>[] allProperties = new io.objectbox.g[]{primaryKeyProperty, deviceKeyProperty, channelNameProperty, channelNOProperty, streamTypeProperty};
    public static final io.objectbox.g<ChannelModel> idProperty = primaryKeyProperty;

    @Override
    public final int a() {
        return 1;
    }

    @Override
    public final String c() {
        return "ChannelModel";
    }

    @Override
    public final Class<ChannelModel> b() {
        return entityClass;
    }

    @Override
    public final io.objectbox.a.c_2<ChannelModel> e() {
        return idGetter;
    }

    @Override
    public final io.objectbox.a.b_2<ChannelModel> f() {
        return cursorFactory;
    }

    @Override
    public final io.objectbox.g<ChannelModel>[] d() {
        return allProperties;
    }

    static final class ChannelModelIdGetter implements io.objectbox.a.c_2<ChannelModel> {
        @Override
        public final long a(ChannelModel entity) {
            return getPrimaryKey(entity);
        }

        /**
         * A null primaryKey reads as 0, matching what ChannelModelCursor sends for a new object.
         */
        public static long getPrimaryKey(ChannelModel entity) {
            Long primaryKey = entity.primaryKey;
            return primaryKey != null ? primaryKey : 0;
        }
    }
}
