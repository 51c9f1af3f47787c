/*
 * Stand-in for ObjectBox's Query (ObjectBox's native library loads on no Arm Linux build): runs the
 * conditions built by QueryBuilder over the box's stored rows, in id order.
 */
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final QueryBuilder.RowCondition condition;

    Query(Box<T> box, QueryBuilder.RowCondition condition) {
        this.box = box;
        this.condition = condition;
    }

    public List<T> find() {
        return box.internalFind(condition, false);
    }

    /** The matching entity with the lowest id, or null. */
    public T findFirst() {
        List<T> found = box.internalFind(condition, true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes all matching entities and returns how many were removed. */
    public long remove() {
        return box.internalRemove(condition);
    }
}
