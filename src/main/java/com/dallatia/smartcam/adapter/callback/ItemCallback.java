/*
 * Single-method callback that hands one expandable list item to a listener.
 */
package com.dallatia.smartcam.adapter.callback;

import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

public interface ItemCallback<E extends BaseAbstractExpandleItem> {
    void onItem(E item);
}
