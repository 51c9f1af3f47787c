/*
 * Stand-in for ObjectBox's ModelBuilder (library's native part does not load on Arm Linux). The real
 * one encodes the schema for the native store; this one only records what the app declares (entities,
 * properties, ids and flags) as text, and build() returns that text. The stand-in store takes what it
 * needs from the EntityInfo classes instead.
 */
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    public ModelBuilder lastEntityId(int id, long uid) {
        model.append("lastEntityId ").append(id).append(' ').append(uid).append('\n');
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        model.append("lastIndexId ").append(id).append(' ').append(uid).append('\n');
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        model.append("lastRelationId ").append(id).append(' ').append(uid).append('\n');
        return this;
    }

    public EntityBuilder entity(String name) {
        model.append("entity ").append(name).append('\n');
        return new EntityBuilder();
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        EntityBuilder() {
        }

        public EntityBuilder id(int id, long uid) {
            model.append("  id ").append(id).append(' ').append(uid).append('\n');
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            model.append("  lastPropertyId ").append(id).append(' ').append(uid).append('\n');
            return this;
        }

        public EntityBuilder flags(int flags) {
            model.append("  flags ").append(flags).append('\n');
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            model.append("  property ").append(name).append(" type ").append(type).append('\n');
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            model.append("entityDone\n");
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        PropertyBuilder() {
        }

        public PropertyBuilder id(int id, long uid) {
            model.append("    id ").append(id).append(' ').append(uid).append('\n');
            return this;
        }

        public PropertyBuilder flags(int flags) {
            model.append("    flags ").append(flags).append('\n');
            return this;
        }
    }
}
