/*
 * Stand-in for ObjectBox's model.EntityFlags (library's native part does not load on Arm Linux):
 * the entity flag the app's ObjectBoxModel passes to EntityBuilder.flags.
 */
package io.objectbox.model;

public final class EntityFlags {
    /** Entities are created through their no-argument constructor when read. */
    public static final int USE_NO_ARG_CONSTRUCTOR = 1;

    private EntityFlags() {
    }
}
