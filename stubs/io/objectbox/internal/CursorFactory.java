/*
 * Stand-in for ObjectBox's internal CursorFactory (library's native part does not load on Arm Linux):
 * each generated XCursor has one, which the store uses to open a cursor for that entity.
 */
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
