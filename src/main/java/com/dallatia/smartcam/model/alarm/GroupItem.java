/*
 * Bindable node for a grouped, selectable list: each item carries an id, title, subtitle, flags
 * for checkable, selected and expanded, and an optional list of child items.
 */
package com.dallatia.smartcam.model.alarm;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import java.util.List;

public final class GroupItem {
    public ObservableInt             groupId    = new ObservableInt(-1);
    public ObservableField<String>   title      = new ObservableField<>();
    public ObservableField<String>   subtitle   = new ObservableField<>("");
    public ObservableBoolean         checkable  = new ObservableBoolean(false);
    public ObservableBoolean         selected   = new ObservableBoolean(false);
    public ObservableBoolean         expanded   = new ObservableBoolean(false);
    /**
     * Null until assigned; nothing here creates the list.
     */
    public List<GroupItem> children = null;

    public GroupItem(int groupId, String title, boolean selected) {
        this.title.set(title);
        this.groupId.set(groupId);
        this.selected.set(selected);
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
    }

    /**
     * The Boolean is unboxed for ObservableBoolean, so null must not be passed.
     */
    public final void setSelected(Boolean selected) {
        this.selected.set(selected);
    }
}
