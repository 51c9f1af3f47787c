/*
 * Stand-in for ObjectBox's EntityInfo (library's native part does not load on Arm Linux): describes
 * one entity class. The app's generated *EntityInfo classes implement it.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    String getEntityName();

    /** Name of the entity's table; the stand-in keeps each entity's rows under it. */
    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
