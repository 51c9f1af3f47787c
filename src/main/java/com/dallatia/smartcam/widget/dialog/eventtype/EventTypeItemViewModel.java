/*
 * Holds one event-type choice: the record-type flag reported when it is tapped, its icon, and its
 * title string resource id kept in an observable field. getItemType returns the same row layout
 * the adapter inflates, and getLevel always reports zero.
 */
package com.dallatia.smartcam.widget.dialog.eventtype;

import android.databinding.ObservableField;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.adapter.entity.BaseAbstractExpandleItem;

public class EventTypeItemViewModel extends BaseAbstractExpandleItem {

    int eventType;

     @DrawableRes
     int iconRes;

    public final ObservableField<Integer> titleRes = new ObservableField<>();

    public EventTypeItemViewModel(int eventType, @DrawableRes int iconRes, @StringRes int titleRes) {
        this.eventType = eventType;
        this.iconRes = iconRes;
        this.titleRes.set(titleRes);
    }

    @Override
    public int getItemType() {
        return R.layout.playback_rv_item_eventtype;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
