/*
 * Stand-in for ObjectBox's Cursor (ObjectBox's native library loads on no Arm Linux build). The app's
 * generated XCursor classes extend it: their put(entity) hands the entity's values to the collect*
 * calls below, column id by column id (a column id of 0 means "no value"). PUT_FLAG_FIRST starts a
 * row, PUT_FLAG_COMPLETE stores it in the BoxStore under keyIfComplete (0: a new id is given out)
 * and returns that id. Reading builds an entity through its no-argument constructor and sets each
 * stored value on the field named by its Property (through the property's converter, if it has one).
 */
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    /** The static collect* calls get only the cursor's handle; this finds the cursor for it. */
    private static final Map<Long, Cursor<?>> openCursors = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    private HashMap<Integer, Object> pendingValues;
    @SuppressWarnings("rawtypes")
    private final Map<Class<? extends PropertyConverter>, PropertyConverter> converters = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        if (tx == null) {
            throw new IllegalArgumentException("Transaction is null");
        }
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        // ObjectBox's own constructor also checks each Property's id against the stored model.
        // This stub does no such check and takes the property ids the generated code gives as they
        // are.
        openCursors.put(cursor, this);
    }

    public abstract long put(T entity);

    protected abstract long getId(T entity);

    public T get(long key) {
        synchronized (boxStoreForEntities) {
            HashMap<Integer, Object> values = boxStoreForEntities.table(entityInfo).get(key);
            return values != null ? read(key, values) : null;
        }
    }

    public List<T> getAll() {
        synchronized (boxStoreForEntities) {
            List<T> entities = new ArrayList<>();
            for (Map.Entry<Long, HashMap<Integer, Object>> row : boxStoreForEntities.table(entityInfo).entrySet()) {
                entities.add(read(row.getKey(), row.getValue()));
            }
            return entities;
        }
    }

    @Override
    public void close() {
        openCursors.remove(cursor);
    }

    /** Builds an entity from one stored row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    T read(long id, Map<Integer, Object> values) {
        Class<T> entityClass = entityInfo.getEntityClass();
        T entity;
        try {
            // Only the no-argument constructor is tried, whatever flags the model recorded.
            // ObjectBox can also build an entity through a constructor that takes all its
            // properties. An entity that has only such a constructor therefore fails here with a
            // RuntimeException.
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create " + entityClass.getName(), e);
        }
        for (Property<T> property : entityInfo.getAllProperties()) {
            Object value = property.isId ? (Object) id : values.get(property.id);
            if (value == null) {
                continue;
            }
            try {
                if (property.converterClass != null) {
                    PropertyConverter converter = converters.get(property.converterClass);
                    if (converter == null) {
                        Constructor<? extends PropertyConverter> constructor =
                                property.converterClass.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        converter = constructor.newInstance();
                        converters.put(property.converterClass, converter);
                    }
                    value = converter.convertToEntityProperty(value);
                }
                Field field = findField(entityClass, property.name);
                field.setAccessible(true);
                field.set(entity, toFieldType(field.getType(), value));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not set " + entityClass.getName() + "." + property.name, e);
            }
        }
        return entity;
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Numbers are stored in long/int/float/double slots (booleans as 1/0); fit them to the field. */
    private static Object toFieldType(Class<?> fieldType, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (fieldType == boolean.class || fieldType == Boolean.class) {
            return number.longValue() != 0;
        } else if (fieldType == int.class || fieldType == Integer.class) {
            return number.intValue();
        } else if (fieldType == long.class || fieldType == Long.class) {
            return number.longValue();
        } else if (fieldType == short.class || fieldType == Short.class) {
            return number.shortValue();
        } else if (fieldType == byte.class || fieldType == Byte.class) {
            return number.byteValue();
        } else if (fieldType == char.class || fieldType == Character.class) {
            return (char) number.intValue();
        } else if (fieldType == float.class || fieldType == Float.class) {
            return number.floatValue();
        } else if (fieldType == double.class || fieldType == Double.class) {
            return number.doubleValue();
        }
        return value;
    }

    private static Cursor<?> forHandle(long cursor) {
        Cursor<?> open = openCursors.get(cursor);
        if (open == null) {
            throw new IllegalStateException("Cursor is closed or unknown: " + cursor);
        }
        return open;
    }

    private void begin(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0 || pendingValues == null) {
            pendingValues = new HashMap<>();
        }
    }

    private void value(int id, Object value) {
        if (id != 0) {
            pendingValues.put(id, value);
        }
    }

    private long end(long keyIfComplete, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        HashMap<Integer, Object> values = pendingValues;
        pendingValues = null;
        return boxStoreForEntities.putRow(entityInfo, keyIfComplete, values);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        Cursor<?> open = forHandle(cursor);
        open.begin(flags);
        open.value(idStr1, valueStr1);
        open.value(idStr2, valueStr2);
        open.value(idStr3, valueStr3);
        open.value(idBA1, valueBA1 != null ? valueBA1.clone() : null);
        open.value(idLong1, valueLong1);
        open.value(idLong2, valueLong2);
        open.value(idLong3, valueLong3);
        open.value(idInt1, valueInt1);
        open.value(idInt2, valueInt2);
        open.value(idInt3, valueInt3);
        open.value(idFloat1, valueFloat1);
        open.value(idDouble1, valueDouble1);
        return open.end(keyIfComplete, flags);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4) {
        Cursor<?> open = forHandle(cursor);
        open.begin(flags);
        open.value(idStr1, valueStr1);
        open.value(idStr2, valueStr2);
        open.value(idStr3, valueStr3);
        open.value(idStr4, valueStr4);
        return open.end(keyIfComplete, flags);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idLong4, long valueLong4) {
        Cursor<?> open = forHandle(cursor);
        open.begin(flags);
        open.value(idLong1, valueLong1);
        open.value(idLong2, valueLong2);
        open.value(idLong3, valueLong3);
        open.value(idLong4, valueLong4);
        return open.end(keyIfComplete, flags);
    }
}
