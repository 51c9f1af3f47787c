/*
 * A top-level list row wrapping one channel, inflated from rv_item_event_device. The channel is
 * fixed at construction, and a click passes this row to the inherited callback when one is set.
 */
package com.dallatia.smartcam.ui.event.entity;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;

public class EventChannelItemViewModel extends BaseAbstractExpandleItem {

    public final ChannelViewModel channel;

    public EventChannelItemViewModel(ChannelViewModel channel) {
        this.channel = channel;
    }

    @Override
    public int getItemType() {
        return R.layout.rv_item_event_device;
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

}
