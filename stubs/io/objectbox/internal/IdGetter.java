/*
 * Stand-in for ObjectBox's internal IdGetter (library's native part does not load on Arm Linux):
 * reads an entity's id; 0 means the entity has not been stored yet.
 */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
