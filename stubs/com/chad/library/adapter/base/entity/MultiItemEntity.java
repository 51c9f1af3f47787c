/*
 * Stand-in for BRVAH (BaseRecyclerViewAdapterHelper) 2.x's MultiItemEntity (library not served):
 * an item that tells BaseMultiItemQuickAdapter which registered layout (item type) it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
