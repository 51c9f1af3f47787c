/*
 * A second-level event row under a top-level row, inflated from rv_item_event, carrying one record
 * and its display texts. The icon is observable, so a bound view redraws when it changes, and
 * clicks go to the inherited callback when one is set.
 */
package com.dallatia.smartcam.ui.event.entity;

import android.databinding.ObservableField;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.functions.playback.RecordInfo;

public class EventItemViewMode extends BaseAbstractExpandleItem {

    public RecordInfo record;

    /**
     * 1 for a recording row; only those open playback.
     */
    public int itemType;

    public final ObservableField<Integer> iconResId = new ObservableField<>(R.drawable.ic_tab_motion_black);

    public String channelName;

    public String startTime;

    public String endTime;

    @Override
    public int getItemType() {
        return R.layout.rv_item_event;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public final void onClick() {
        if (callback != null) {
            callback.onItem(this);
        }
    }

}
