/*
 * Stand-in for ObjectBox's Box (ObjectBox's native library loads on no Arm Linux build): the entities
 * of one class in a BoxStore. put runs the entity's generated cursor in a write transaction; reads
 * build fresh entity objects from the stored rows.
 */
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final Class<T> entityClass;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
        this.entityInfo = store.getEntityInfo(entityClass);
    }

    /** Stores the entity (a new one if its id is 0) and returns its id, which the cursor also sets on it. */
    public long put(T entity) {
        synchronized (store) {
            Transaction tx = store.beginTx();
            try {
                Cursor<T> cursor = tx.createCursor(entityClass);
                try {
                    long id = cursor.put(entity);
                    tx.commit();
                    return id;
                } finally {
                    cursor.close();
                }
            } finally {
                tx.close();
            }
        }
    }

    public List<T> getAll() {
        // Reads lock the whole store here, so they wait for any write; ObjectBox lets read
        // transactions run alongside a write.
        synchronized (store) {
            Transaction tx = store.beginReadTx();
            try {
                Cursor<T> cursor = tx.createCursor(entityClass);
                try {
                    return cursor.getAll();
                } finally {
                    cursor.close();
                }
            } finally {
                tx.close();
            }
        }
    }

    public void remove(T entity) {
        synchronized (store) {
            Transaction tx = store.beginTx();
            try {
                if (store.removeRow(entityInfo, entityInfo.getIdGetter().getId(entity))) {
                    tx.commit();
                }
            } finally {
                tx.close();
            }
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** For Query: the entities whose rows match, in id order (at most one if firstOnly). */
    public List<T> internalFind(QueryBuilder.RowCondition condition, boolean firstOnly) {
        synchronized (store) {
            Transaction tx = store.beginReadTx();
            try {
                Cursor<T> cursor = tx.createCursor(entityClass);
                try {
                    List<T> entities = new ArrayList<>();
                    for (Map.Entry<Long, HashMap<Integer, Object>> row : store.table(entityInfo).entrySet()) {
                        if (condition.matches(row.getKey(), row.getValue())) {
                            entities.add(cursor.read(row.getKey(), row.getValue()));
                            if (firstOnly) {
                                break;
                            }
                        }
                    }
                    return entities;
                } finally {
                    cursor.close();
                }
            } finally {
                tx.close();
            }
        }
    }

    /** For Query: removes the entities whose rows match and returns how many were removed. */
    public long internalRemove(QueryBuilder.RowCondition condition) {
        synchronized (store) {
            Transaction tx = store.beginTx();
            try {
                long count = 0;
                Iterator<Map.Entry<Long, HashMap<Integer, Object>>> rows = store.table(entityInfo).entrySet().iterator();
                while (rows.hasNext()) {
                    Map.Entry<Long, HashMap<Integer, Object>> row = rows.next();
                    if (condition.matches(row.getKey(), row.getValue())) {
                        rows.remove();
                        count++;
                    }
                }
                if (count > 0) {
                    tx.commit();
                }
                return count;
            } finally {
                tx.close();
            }
        }
    }
}
