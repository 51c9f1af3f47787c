/*
 * Stand-in for BRVAH (BaseRecyclerViewAdapterHelper) 2.x's AbstractExpandableItem (library not
 * served): an item with a level, an expanded flag and sub items, which BaseQuickAdapter.expandAll()
 * inserts into the list right after the item.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public abstract int getLevel();
}
