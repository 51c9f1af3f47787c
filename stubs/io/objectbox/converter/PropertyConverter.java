/*
 * Stand-in for ObjectBox's PropertyConverter (library's native part does not load on Arm Linux):
 * converts an entity property to the value stored in the database and back.
 */
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
