/*
 * Stand-in for ObjectBox's @Entity annotation (io.objectbox:objectbox-java-api; ObjectBox's native
 * library loads on no Arm Linux build, so the io.objectbox members the app calls are written here).
 * Marks a class whose objects a Box keeps.
 */
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Entity {
}
