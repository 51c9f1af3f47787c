/*
 * Holds one row of a settings list: its type for a multi-item adapter, an observable enabled flag
 * starting false, observable title and subtitle, and a selected flag starting FALSE.
 */
package com.dallatia.smartcam.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class SettingItem implements MultiItemEntity {

    private int itemType;
    public final ObservableBoolean enabled = new ObservableBoolean(false);
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    public Boolean selected = Boolean.FALSE;

    public SettingItem(String title, int itemType) {
        this.title.set(title);
        this.itemType = itemType;
    }

    @Override
    public final int getItemType() {
        return itemType;
    }

}
