/*
 * Holds the state of one event row for a data-bound list: observable fields the layout reads, plus
 * plain fields that callers fill in. A click is passed to the inherited callback, and a label
 * change notifies one registered listener, which the thumbnail adapter uses to reload the row's
 * image.
 */
package com.dallatia.smartcam.ui.remoteplayback.entity;

import android.databinding.ObservableField;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;
import com.dallatia.smartcam.functions.playback.RecordInfo;

public class RemoteEventItemViewMode extends BaseAbstractExpandleItem {

    public final ObservableField<Boolean> selected = new ObservableField<>(false);
    public final ObservableField<String> label = new ObservableField<>("");
    public final ObservableField<Integer> playVisibility = new ObservableField<>();
    public final ObservableField<Integer> statusVisibility = new ObservableField<>();
    public final ObservableField<Integer> thumbVisibility = new ObservableField<>();
    /**
     * Icon of the record type; types without an icon of their own keep the motion icon.
     */
    public final ObservableField<Integer> iconRes = new ObservableField<>(R.drawable.ic_tab_motion_black);

    public String title;
    public String time;
    public RecordInfo recordInfo;
    /**
     * Only one listener is kept; each pager-mode bind in the adapter replaces it.
     */
    public ItemChangeListener changeListener;
    public boolean thumbnailReady;

    public final void performClick() {
        if (callback != null) {
            callback.onItem(this);
        }
    }

    @Override
    public int getItemType() {
        // The layout id doubles as the item type key that EventSelView maps with addItemType.
        return R.layout.eventsel_rv_item_event;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public final void setLabel(String label) {
        // Equal labels return early, so setting the same string twice triggers no listener call.
        if (this.label.get().equals(label)) {
            return;
        }
        this.label.set(label);
        if (this.changeListener != null) {
            this.changeListener.onChanged();
        }
    }

}
