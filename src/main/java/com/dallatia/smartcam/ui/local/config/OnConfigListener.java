/*
 * Callbacks from LocalConfigFragment to its host: save a chosen value, or open an item's
 * sub-options.
 */
package com.dallatia.smartcam.ui.local.config;

import com.dallatia.smartcam.model.alarm.GroupItem;

public interface OnConfigListener {
    void onValueSaved(int selectedValue);

    void onSubOptionSelected(GroupItem selectedItem);
}
