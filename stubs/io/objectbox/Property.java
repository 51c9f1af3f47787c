/*
 * Stand-in for ObjectBox's Property (library's native part does not load on Arm Linux): one property
 * of an entity. Its id is the column id the generated cursors write values under; its name is the
 * entity field the stand-in sets when it reads an entity back.
 */
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;
    @SuppressWarnings("rawtypes")
    public final Class<? extends PropertyConverter> converterClass;
    /** The entity field's type when a converter is used; type is then the stored type. */
    public final Class<?> customType;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
            String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    @SuppressWarnings("rawtypes")
    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId,
            String dbName, Class<? extends PropertyConverter> converterClass, Class<?> customType) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
        this.converterClass = converterClass;
        this.customType = customType;
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (ID: " + id + ")";
    }
}
