/*
 * Stand-in for ObjectBox's BoxStore (ObjectBox's native library loads on no Arm Linux build, and the
 * app's start needs the database). It keeps, for each entity, the rows the generated cursors write:
 * id -> (property id -> stored value). Every committed write transaction saves all rows with Java
 * serialization (JDK types only) to one file in the store's directory, and opening a store on that
 * directory reads them back, so data survives closing and reopening the same store.
 * Access to the rows is synchronized on the store.
 */
package io.objectbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore implements Closeable {
    /** The stand-in's data file inside the store's directory. */
    static final String DATA_FILE_NAME = "objectbox-standin.ser";

    private final File directory;
    private final File dataFile;
    private final Map<Class<?>, EntityInfo<?>> entityInfoByClass = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    /** Table name -> (id -> (property id -> value)). */
    private HashMap<String, TreeMap<Long, HashMap<Integer, Object>>> tables = new HashMap<>();
    /** Table name -> highest id given out so far; ids are not reused. */
    private HashMap<String, Long> lastIds = new HashMap<>();
    private volatile boolean closed;

    /**
     * A second store may open on the same directory here, where ObjectBox throws while another
     * store on it is still open.
     */
    BoxStore(BoxStoreBuilder builder, File directory) {
        this.directory = directory;
        // Only the entity list is used; the builder's model bytes are never read, while ObjectBox
        // builds the schema from them.
        for (EntityInfo<?> entityInfo : builder.entityInfoList) {
            entityInfoByClass.put(entityInfo.getEntityClass(), entityInfo);
        }
        if (!directory.exists() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new RuntimeException("Could not create directory: " + directory.getAbsolutePath());
        }
        dataFile = new File(directory, DATA_FILE_NAME);
        if (dataFile.exists()) {
            load();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(dataFile)))) {
            tables = (HashMap<String, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
            lastIds = (HashMap<String, Long>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RuntimeException("Could not read " + dataFile.getAbsolutePath(), e);
        }
    }

    /** Writes all rows to the data file (through a temporary file, then moved over it). */
    synchronized void persist() {
        File tempFile = new File(directory, DATA_FILE_NAME + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)))) {
            // Each commit rewrites every table in full, where ObjectBox writes only the changed
            // data.
            out.writeObject(tables);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + tempFile.getAbsolutePath(), e);
        }
        try {
            Files.move(tempFile.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + dataFile.getAbsolutePath(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            if (!entityInfoByClass.containsKey(entityClass)) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, entityClass);
            boxes.put(entityClass, box);
        }
        return box;
    }

    public Transaction beginTx() {
        checkOpen();
        return new Transaction(this, false);
    }

    public Transaction beginReadTx() {
        checkOpen();
        return new Transaction(this, true);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        // Only marks the store closed; rows stay in memory and nothing is flushed, since each
        // commit already wrote the file, whereas ObjectBox's close also releases its native store.
        closed = true;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> getEntityInfo(Class<T> entityClass) {
        EntityInfo<T> entityInfo = (EntityInfo<T>) entityInfoByClass.get(entityClass);
        if (entityInfo == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return entityInfo;
    }

    /** The rows of one entity; callers hold the store's lock. */
    TreeMap<Long, HashMap<Integer, Object>> table(EntityInfo<?> entityInfo) {
        TreeMap<Long, HashMap<Integer, Object>> table = tables.get(entityInfo.getDbName());
        if (table == null) {
            table = new TreeMap<>();
            tables.put(entityInfo.getDbName(), table);
        }
        return table;
    }

    /** Stores a row under its id; id 0 gets the next new id. Returns the id. */
    synchronized long putRow(EntityInfo<?> entityInfo, long id, HashMap<Integer, Object> values) {
        String tableName = entityInfo.getDbName();
        Long lastId = lastIds.get(tableName);
        long last = lastId != null ? lastId : 0;
        if (id == 0) {
            id = last + 1;
        }
        // An id above the last one is accepted and advances the sequence, so id 10 on a table with
        // last id 3 makes the next new id 11; ObjectBox accepts such ids only for assignable ids
        // and otherwise throws.
        if (id > last) {
            lastIds.put(tableName, id);
        }
        table(entityInfo).put(id, values);
        return id;
    }

    synchronized boolean removeRow(EntityInfo<?> entityInfo, long id) {
        return table(entityInfo).remove(id) != null;
    }
}
