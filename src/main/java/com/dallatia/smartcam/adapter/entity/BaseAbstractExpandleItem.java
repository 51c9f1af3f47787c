/*
 * Base for expandable list entries that also act as lifecycle observers, multi-type entities and
 * sticky-header candidates. Each entry can hold an ItemCallback and an index, and it reports
 * itself as not sticky unless a subclass overrides that.
 */
package com.dallatia.smartcam.adapter.entity;

import android.arch.lifecycle.DefaultLifecycleObserver;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.rsuisdk.stickyheader.StickyHeaderCondition;
import com.dallatia.smartcam.adapter.callback.ItemCallback;

public abstract class BaseAbstractExpandleItem<T> extends AbstractExpandableItem<T> implements DefaultLifecycleObserver, MultiItemEntity, StickyHeaderCondition {
    protected ItemCallback callback;
    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public int index = -1;

    public final void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isSticky() {
        return false;
    }
}
