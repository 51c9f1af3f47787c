/*
 * A sticky, top-level date header row for the event list, inflated from rv_item_date; a click
 * hands the row to the callback inherited from the base item, if one is set.
 */
package com.dallatia.smartcam.ui.event.entity;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

public class DateItemViewMode extends BaseAbstractExpandleItem {

    public String date;

    @Override
    public int getItemType() {
        return R.layout.rv_item_date;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public final void onClick() {
        if (callback != null) {
            callback.onItem(this);
        }
    }

    @Override
    public final boolean isSticky() {
        return true;
    }
}
