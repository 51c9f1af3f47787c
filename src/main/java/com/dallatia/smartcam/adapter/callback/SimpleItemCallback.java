/*
 * No-op base for ItemCallback, so subclasses override onItem only when they need to react.
 */
package com.dallatia.smartcam.adapter.callback;

import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

public abstract class SimpleItemCallback<E extends BaseAbstractExpandleItem> implements ItemCallback<E> {
    @Override
    public void onItem(E item) {
    }
}
