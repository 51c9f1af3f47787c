/*
 * Stand-in for ObjectBox's Transaction (library's native part does not load on Arm Linux). Rows are
 * changed in the store's memory as cursors complete them; commit() of a write transaction saves the
 * store's rows to its directory.
 */
package io.objectbox;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicLong;

public class Transaction implements Closeable {
    private static final AtomicLong lastCursorHandle = new AtomicLong();

    private final BoxStore store;
    private final boolean readOnly;

    Transaction(BoxStore store, boolean readOnly) {
        this.store = store;
        this.readOnly = readOnly;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        EntityInfo<T> entityInfo = store.getEntityInfo(entityClass);
        // The handle is the next value of a process-wide counter, not a native cursor. Cursor uses
        // it only as the key under which the static collect* calls find the open cursor.
        return entityInfo.getCursorFactory().createCursor(this, lastCursorHandle.incrementAndGet(), store);
    }

    public void commit() {
        if (readOnly) {
            throw new IllegalStateException("Read transactions may not be committed");
        }
        store.checkOpen();
        store.persist();
    }

    /**
     * Closing does not roll anything back here: rows that this transaction's cursors completed
     * stay in the store's memory even without commit. In ObjectBox, closing a write transaction
     * that was not committed discards its changes.
     */
    @Override
    public void close() {
        // Nothing is held open by a stand-in transaction.
    }
}
